package app.core;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import inc.trilokia.pubgfxtool.other.MyApplication;

import java.io.IOException;

public final class CacheInterceptor implements Interceptor {
   public static final CacheInterceptor INSTANCE = new CacheInterceptor(0);
   public final int mode;

   public CacheInterceptor(int mode) {
      this.mode = mode;
   }

   @Override
   public Response intercept(Chain chain) {
      try {
         Request request;
         switch (this.mode) {
            case 0:
               // Opens the exchange for the call before proceeding
               RealCall call = chain.call;
               synchronized (call) {
                  if (!call.exchangesAllowed) {
                     throw new IllegalStateException("released".toString());
                  }

                  if (!(!call.responseBodyOpen)) {
                     throw new IllegalStateException("Check failed.".toString());
                  }

                  if (!(!call.requestBodyOpen)) {
                     throw new IllegalStateException("Check failed.".toString());
                  }
               }

               Routefinder finder = call.routeFinder;
               Preconditions.checkNotNull(finder);
               OkHttpClient client = call.client;
               Preconditions.checkParameter(client, "client");

               Connection connection;
               try {
                  connection = finder.find(chain.connectTimeout, chain.readTimeout, chain.writeTimeout, client.retryOnFailure, !Preconditions.areEqual(chain.request.method, "GET")).open(client, chain);
               } catch (RouteException e) {
                  finder.trackFailure(e.exception);
                  throw e;
               } catch (IOException e) {
                  finder.trackFailure(e);
                  throw new RouteException(e);
               }

               Exchange exchange = new Exchange(call, call.eventListener, finder, connection);
               call.scopedExchange = exchange;
               call.exchange = exchange;
               synchronized (call) {
                  call.requestBodyOpen = true;
                  call.responseBodyOpen = true;
               }

               if (call.canceled) {
                  throw new IOException("Canceled");
               } else {
                  return Chain.copy(chain, 0, exchange, null, 61).proceed(chain.request);
               }
            case 1:
               // Marks the response as cacheable for one day
               ResponseBuilder response = chain
                       .proceed(chain.request)
                       .newBuilder();
               Headers headers = response.headers;
               HeaderUtils.checkName("Cache-Control");
               HeaderUtils.checkValue("public, max-age=86400", "Cache-Control");
               headers.removeAll("Cache-Control");
               headers.add("Cache-Control", "public, max-age=86400");
               Headers cacheControl = response.headers;
               cacheControl.removeAll("Pragma");
               return response.build();
            default:
               // Without a network connection, only cached responses are requested
               NetworkInfo activeNetwork = ((ConnectivityManager) MyApplication.appContext.getSystemService("connectivity")).getActiveNetworkInfo();
               Request chainRequest = chain.request;
               request = chainRequest;

               if (activeNetwork == null || !activeNetwork.isConnectedOrConnecting()) {
                  RequestBuilder cacheRequest = chainRequest.newBuilder();
                  cacheRequest.header("Cache-Control", "public, only-if-cached, max-stale=172800");
                  Headers headers2 = cacheRequest.headers;
                  headers2.removeAll("Pragma");
                  request = cacheRequest.build();
               }

               return chain.proceed(request);
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows checked exceptions without declaring them
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
