/*
 * Adapts one Downsampler to two kinds of bitmap source, chosen once by the kind field: 0 takes
 * ByteBuffer, anything else ParcelFileDescriptor. handles() filters sources first, then decode()
 * wraps the source in a MultiSourceLoader and delegates to the downsampler, using its own parsers
 * and array pool.
 */
package app.core;

import android.os.Build;
import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

public final class ByteBufferBitmapDecoder implements ResourceDecoder {
  // 0 decodes ByteBuffer sources, any other value ParcelFileDescriptor sources.
  public final int kind;

  public ByteBufferBitmapDecoder(Downsampler downsampler, int kind) {
    this.kind = kind;
    this.downsampler = downsampler;
  }

  public final Downsampler downsampler;

  @Override
  public final boolean handles(Object source, Options2 options) {
    // A source whose type differs from what kind expects throws ClassCastException at the cast.
    switch (kind) {
      case 0:
        {
          ByteBuffer buffer = (ByteBuffer) source;
          // The result is discarded; the call only throws NullPointerException when downsampler is
          // null.
          downsampler.getClass();
          return true;
        }
      default:
        {
          ParcelFileDescriptor descriptor = (ParcelFileDescriptor) source;
          String manufacturer = Build.MANUFACTURER;
          // Files above 512 MiB are not decoded on HUAWEI and HONOR devices.
          if (("HUAWEI".equalsIgnoreCase(manufacturer) || "HONOR".equalsIgnoreCase(manufacturer))
              && descriptor.getStatSize() > 536870912)
          {
            return false;
          } else {
            downsampler.getClass();
            // Any other device accepts the descriptor unless Build.FINGERPRINT exactly equals the
            // literal here.
            return !"robolectric".equals(Build.FINGERPRINT);
          }
        }
    }
  }

  @Override
  public final Resource decode(Object source, int width, int height, Options2 options)
      throws IOException {
    switch (kind) {
      case 0:
        {
          ByteBuffer buffer = (ByteBuffer) source;
          List parsers = downsampler.parsers;
          ArrayPool arrayPool = downsampler.arrayPool;
          // Width, height and options pass through unchanged; the two branches differ only in the
          // loader built around the source.
          return downsampler.decode(
              new MultiSourceLoader(buffer, parsers, arrayPool, 7),
              width,
              height,
              options,
              Downsampler.DEFAULT_OPTIONS);
        }
      default:
        {
          ParcelFileDescriptor descriptor = (ParcelFileDescriptor) source;
          List parsers = downsampler.parsers;
          ArrayPool arrayPool = downsampler.arrayPool;
          return downsampler.decode(
              new MultiSourceLoader(descriptor, parsers, arrayPool),
              width,
              height,
              options,
              Downsampler.DEFAULT_OPTIONS);
        }
    }
  }
}
