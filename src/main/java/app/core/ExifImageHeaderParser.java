/*
 * Glide image header parser that never identifies an image format and reads only the EXIF
 * orientation. Byte buffers are wrapped as streams, so both entry points share
 * getOrientationFromStream.
 */
package app.core;

import androidx.exifinterface.media.ExifInterface;

import com.bumptech.glide.load.ImageHeaderParser$ImageType;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

public final class ExifImageHeaderParser implements ImageHeaderParser {
    @Override
    public final ImageHeaderParser$ImageType getType(ByteBuffer byteBuffer) {
        return ImageHeaderParser$ImageType.UNKNOWN;
    }

    @Override
    public final int getOrientationFromBuffer(ByteBuffer byteBuffer, ParserOptions parserOption) throws IOException {
        AtomicReference atomicReference = ArrayPoolHolder.reference;
        // Wrapping the buffer in a ByteBufferStream sends buffer input down the same EXIF path as
        // stream input.
        return getOrientationFromStream(new ByteBufferStream(byteBuffer), parserOption);
    }

    @Override
    public final ImageHeaderParser$ImageType getTypeFromStream(InputStream inputStream) {
        return ImageHeaderParser$ImageType.UNKNOWN;
    }

    @Override
    public final int getOrientationFromStream(InputStream inputStream, ParserOptions parserOption) throws IOException {
        // Reads the Orientation tag, using 1 as the default when the tag is absent. An IOException
        // from ExifInterface propagates to the caller.
        int orientation = new ExifInterface(inputStream).getAttributeInt("Orientation", 1);
        // A stored value of 0 is reported as -1 rather than passed through, while values such as 6
        // are returned unchanged.
        if (orientation == 0) {
            return -1;
        }
        return orientation;
    }
}
