/*
 * Returns one DrawableConfig per process, created on the first call under a lock on INSTANCE so
 * concurrent first calls build it only once.
 */
package app.core;

import android.content.Context;

// Lazily creates one shared DrawableConfig bound to the application context.
public final class SingletonHolder {
    public static final SingletonHolder INSTANCE = new SingletonHolder();
    public DrawableConfig instance = null;

    public static DrawableConfig getInstance(Context context) {
        DrawableConfig drawableConfig;
        synchronized (INSTANCE) {
            if (INSTANCE.instance == null) {
                // The application context is preferred so the shared config holds no activity;
                // later calls ignore their context argument.
                Context context2 = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                INSTANCE.instance = new DrawableConfig(context2, 7);
            }
            drawableConfig = INSTANCE.instance;
        }
        return drawableConfig;
    }
}
