package app.core;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps an {@link InputStream} of known length and fails if the stream ends before
 * that many bytes have been read.
 */
public final class LengthLimitedInputStream extends FilterInputStream {

    public final long limit;

    public int count;

    public LengthLimitedInputStream(InputStream in, long limit) {
        super(in);
        this.limit = limit;
    }

    @Override
    public synchronized int available() throws IOException {
        // Reports at least the bytes still expected. For example, limit 100, count 40 and
        // in.available() 10 give 60.
        return (int) Math.max(limit - count, in.available());
    }

    public void onBytesRead(final int bytesRead) throws IOException {
        // Only end of stream, a negative value, is checked against the limit. Reading past the
        // limit raises no error here.
        if (bytesRead >= 0) {
            count += bytesRead;
        } else {
            // The number of received bytes has not satisfied the expected length.
            if (count < limit) {
                throw new IOException(
                        "Failed to read all expected data"
                                + ", expected: "
                                + limit
                                + ", but read: "
                                + count);
            }
        }
    }

    @Override
    public synchronized int read() throws IOException {
        final int b = super.read();
        // A single-byte read counts as 1 on success and passes -1 through at end of stream.
        onBytesRead(b >= 0 ? 1 : -1);
        return b;
    }

    @Override
    public int read(byte[] b) throws IOException {
        // Delegates to the three-argument read so the bytes are counted there.
        return read(b, /* off= */ 0, b.length);
    }

    @Override
    public synchronized int read(byte[] b, int off, int len) throws IOException {
        final int result = super.read(b, off, len);
        onBytesRead(result);
        return result;
    }
}
