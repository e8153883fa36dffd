/*
 * Decodes bitmap resources in one of two modes fixed by the constructor. Mode 0 decodes an
 * ImageDecoder.Source at a requested size and wraps it with a default Http2Writer(20) store. Mode
 * 1 wraps an existing bitmap from a BitmapHolder with the supplied store. decode and handles both
 * switch on the same mode.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.util.Log;

import java.io.IOException;

public final class BitmapDecoder implements ResourceDecoder {
    public final int mode;
    public final BitmapStore frameDecoder;

    public BitmapDecoder() {
        this.mode = 0;
        this.frameDecoder = new Http2Writer(20);
    }

    public BitmapDecoder(BitmapStore frameDecoder) {
        this.mode = 1;
        this.frameDecoder = frameDecoder;
    }

    @Override
    public final Resource decode(Object data, int width, int height, Options2 options) throws IOException {
        int currentMode = this.mode;
        BitmapStore store = this.frameDecoder;
        // Any mode other than 0 takes the holder path, so the data must be a BitmapHolder or the
        // cast fails.
        switch (currentMode) {
            case 0:
                return decodeSource((ImageDecoder.Source) data, width, height, options);
            default:
                Bitmap bitmap = ((BitmapHolder) data).getBitmap();
                return PooledBitmap.obtain(store, bitmap);
        }
    }

    @Override
    public final boolean handles(Object source, Options2 options) {
        switch (this.mode) {
            case 0:
                SourceChecks.requireSource(source);
                return true;
            default:
                BitmapHolder holder = (BitmapHolder) source;
                return true;
        }
    }

    public PooledBitmap decodeSource(ImageDecoder.Source source, int width, int height, Options2 options) throws IOException {
        // The requested width, height and options go to TargetSizeListener, which ImageDecoder
        // calls as its header listener during decoding.
        Bitmap bitmap = ImageDecoder.decodeBitmap(source, new TargetSizeListener(width, height, options));
        if (Log.isLoggable("BitmapImageDecoder", 2)) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
        }
        // This cast holds in mode 0, where the default constructor stores an Http2Writer.
        return new PooledBitmap((Http2Writer) this.frameDecoder, bitmap);
    }
}
