package app.core;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import inc.trilokia.pubgfxtool.free.R;
import inc.trilokia.pubgfxtool.other.MyApplication;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The shared-configs service client. Its base address is the default preference "server_url"
 * when one is stored, else the string resource server_url (the backend on this machine,
 * 127.0.0.1). The client is built again when that address changes. Replies are handed over on
 * the main thread (retrofit's own choice on a device, stated here so that it holds on the JVM too).
 * Replies are cached for a day; offline, the cached list is served (CacheInterceptor).
 */
public final class RetrofitClient {
    public static Retrofit retrofit;
    public static String baseUrl;

    public static Retrofit getClient() {
        Context context = MyApplication.appContext;
        // The preference is read on every call, so a changed server_url takes effect at the next
        // request.
        String url = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("server_url", context.getString(R.string.server_url));
        if (retrofit == null || !url.equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(ContextCompat.getMainExecutor(context))
                    .client(new OkHttpClient.Builder()
                            .cache(new Cache(new File(context.getCacheDir(), "http"), 10 * 1024 * 1024))
                            .addNetworkInterceptor(new CacheInterceptor(1))
                            .addInterceptor(new CacheInterceptor(2))
                            .build())
                    .build();
            baseUrl = url;
        }
        return retrofit;
    }
}
