/*
 * Decodes images through android.graphics.ImageDecoder from one of two source types fixed at
 * construction: kind 0 takes a ByteBuffer, and any other kind takes an InputStream that first
 * passes through ArrayPoolHolder.fromStream. Both paths hand the source, the requested size and
 * the options to a BitmapDecoder.
 */
package app.core;

import android.graphics.ImageDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class ImageDecoderLoader implements ResourceDecoder
{

    public final BitmapDecoder decoder;
    public final int sourceKind;

    /**
     * Every kind gets its own BitmapDecoder of the same type, so instances differ only in
     * sourceKind.
     */
    public ImageDecoderLoader(int kind)
    {
        sourceKind = kind;
        switch (kind) {
            case 0:
                decoder = new BitmapDecoder();
                break;
            case 1:
                decoder = new BitmapDecoder();
                break;
            default:
                decoder = new BitmapDecoder();
                break;
        }
    }

    @Override
    public final Resource decode(Object source, int width, int height, Options2 options) throws IOException {
        // A source of the wrong type for the kind throws ClassCastException.
        switch (sourceKind) {
            case 0: {
                ImageDecoder.Source imageSource =
                        ImageDecoder.createSource((ByteBuffer) source);
                return decoder.decodeSource(imageSource, width, height, options);
            }
            default: {
                ImageDecoder.Source imageSource =
                        ImageDecoder.createSource(ArrayPoolHolder.fromStream((InputStream) source));
                return decoder.decodeSource(imageSource, width, height, options);
            }
        }
    }

    @Override
    public final boolean handles(Object source, Options2 options) {
        // Accepts every source without inspecting it. A mismatched type throws ClassCastException
        // instead of returning false; null passes.
        switch (sourceKind) {
            case 0: {
                ByteBuffer buffer = (ByteBuffer) source;
                return true;
            }
            default: {
                InputStream stream = (InputStream) source;
                return true;
            }
        }
    }
}
