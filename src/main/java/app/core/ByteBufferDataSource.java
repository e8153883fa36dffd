/*
 * Exposes an in-memory ByteBuffer to Android media APIs as a MediaDataSource, using the buffer's
 * limit as the size.
 */
package app.core;

import android.media.MediaDataSource;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class ByteBufferDataSource extends MediaDataSource {
    public final ByteBuffer buffer;

    public ByteBufferDataSource(ByteBuffer byteBuffer) {
        this.buffer = byteBuffer;
    }

    @Override
    public final void close() {
    }

    @Override
    public final long getSize() {
        return this.buffer.limit();
    }

    @Override
    public final int readAt(long position, byte[] dest, int offset, int size) {
        ByteBuffer byteBuffer = this.buffer;
        // A read at or past the limit reports end of data with -1.
        if (position >= byteBuffer.limit()) {
            return -1;
        }
        ((Buffer) byteBuffer).position((int) position);
        // Copies at most what remains after the position; for example, limit 10, position 8 and
        // size 5 copy 2 bytes.
        int count = Math.min(size, byteBuffer.remaining());
        byteBuffer.get(dest, offset, count);
        return count;
    }
}
