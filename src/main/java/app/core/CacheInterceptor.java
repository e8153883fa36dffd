/*
 * An OkHttp interceptor with two modes. Mode 1 works on the network response after proceeding and
 * marks it publicly cacheable. Any other mode works on the request before proceeding, and only
 * changes it when the device has no active or connecting network.
 */
package app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import inc.trilokia.pubgfxtool.other.MyApplication;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class CacheInterceptor implements Interceptor {
   public final int mode;

   public CacheInterceptor(int mode) {
      this.mode = mode;
   }

   @Override
   public Response intercept(Chain chain) throws IOException {
      Request request;
      switch (this.mode) {
         case 1:
            // Marks the response as cacheable for one day
            return chain.proceed(chain.request()).newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, max-age=86400")
                    .build();
         default:
            // Without a network connection, only cached responses are requested
            NetworkInfo activeNetwork = ((ConnectivityManager) MyApplication.appContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            request = chain.request();

            // only-if-cached keeps the request off the network; with max-stale=172800, cached
            // entries up to two days past expiry are accepted. When nothing usable is cached,
            // OkHttp answers with a 504 instead.
            if (activeNetwork == null || !activeNetwork.isConnectedOrConnecting()) {
               request = request.newBuilder()
                       .header("Cache-Control", "public, only-if-cached, max-stale=172800")
                       .removeHeader("Pragma")
                       .build();
            }

            return chain.proceed(request);
      }
   }
}
