/*
 * Wraps a stream so that, after mark(n), at most n bytes can be read or skipped before reset. Once
 * that cap is used up, reads report end of stream and skip returns 0. remaining counts down from
 * the mark limit on each read or skip, and reset clears it, which lifts the cap. With no mark set,
 * every call passes straight through.
 */
package app.core;

import java.io.FilterInputStream;
import java.io.IOException;

public final class LimitedInputStream extends FilterInputStream {

    // Bytes left before the mark limit is reached; Integer.MIN_VALUE when no mark is set
    public int remaining = Integer.MIN_VALUE;

    public LimitedInputStream(ErrorTrackingInputStream in) {
        super(in);
    }

    @Override
    public final int available() throws IOException {
        int r = remaining;
        if (r == Integer.MIN_VALUE) {
            return super.available();
        }
        return Math.min(r, super.available());
    }

    /**
     * Subtracts the bytes actually read; a -1 from an end-of-stream read is ignored, so the count
     * is not raised.
     */
    public final void consume(long n) {
        int r = remaining;
        if (r != Integer.MIN_VALUE && n != -1) {
            remaining = (int) (r - n);
        }
    }

    @Override
    public final synchronized void mark(int i) {
        super.mark(i);
        remaining = i;
    }

    @Override
    public final int read() throws IOException {
        long l = clampToRemaining(1L);
        if (l == -1L) {
            return -1;
        }
        int data = super.read();
        consume(1L);
        return data;
    }

    @Override
    public final synchronized void reset() throws IOException {
        super.reset();
        remaining = Integer.MIN_VALUE;
    }

    @Override
    public final long skip(long n) throws IOException {
        long l = clampToRemaining(n);
        if (l == -1) {
            return 0;
        }
        long count = super.skip(l);
        consume(count);
        return count;
    }

    /**
     * Caps a request at remaining, or returns -1 when nothing is left. Example: after mark(100)
     * and 60 bytes read, read(buf, 0, 64) is cut to 40; remaining is then 0 and further reads give
     * -1.
     */
    public final long clampToRemaining(long n) {
        int r = remaining;
        if (r == 0) {
            return -1L;
        }
        return (r == Integer.MIN_VALUE || n <= (long) r) ? n : (long) r;
    }

    @Override
    public final int read(byte[] bArr, int i, int i2) throws IOException {
        int l = (int) clampToRemaining(i2);
        if (l == -1) {
            return -1;
        }
        int read = super.read(bArr, i, l);
        consume(read);
        return read;
    }
}
