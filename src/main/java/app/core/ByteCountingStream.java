/*
 * Discards everything written and only counts the bytes, which lets a caller measure output size
 * without storing it.
 */
package app.core;

import java.io.OutputStream;

public final class ByteCountingStream extends OutputStream {
    public long count;

    @Override
    public final void write(int b) {
        this.count++;
    }

    @Override
    public final void write(byte[] b) {
        this.count += b.length;
    }

    @Override
    public final void write(byte[] b, int off, int len) {
        int end = off + len;
        // The bounds follow OutputStream's contract, and end < 0 catches int overflow when off +
        // len wraps past Integer.MAX_VALUE.
        if (off < 0 || off > b.length || len < 0 || end > b.length || end < 0) {
            throw new IndexOutOfBoundsException();
        }
        this.count += len;
    }
}
