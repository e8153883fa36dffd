/*
 * Exposes one shared instance, created at class load with a new Http2Writer; the Looper argument
 * is accepted but not stored.
 */
package app.core;

import android.os.Looper;

public final class MainThreadHandler {
  public static final MainThreadHandler MAIN;
  public final Http2Writer pool;

  static {
    Http2Writer http2Writer = new Http2Writer(18);
    Looper mainLooper = Looper.getMainLooper();
    MAIN = new MainThreadHandler(http2Writer, mainLooper);
  }

  public MainThreadHandler(Http2Writer http2Writer, Looper looper) {
    this.pool = http2Writer;
  }
}
