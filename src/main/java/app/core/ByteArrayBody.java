/*
 * Request body backed by a slice of a byte array: it reports byteCount as its length and writes
 * that slice to the sink.
 */
package app.core;

public final class ByteArrayBody extends RequestBody {
    public final MediaType mediaType;
    public final byte[] bytes;
    public final int byteCount;
    public final int offset;

    /**
     * Argument order is bytes, type, count, then offset; the array reference is stored as given.
     */
    public ByteArrayBody(byte[] bytes, MediaType mediaType, int byteCount, int offset) {
        this.bytes = bytes;
        this.mediaType = mediaType;
        this.byteCount = byteCount;
        this.offset = offset;
    }

    @Override
    public final long contentLength() {
        return this.byteCount;
    }

    @Override
    public final MediaType contentType() {
        return this.mediaType;
    }

    @Override
    public final void writeTo(BufferedSink bufferedSink) {
        Preconditions.checkNotNullParameter(bufferedSink, "sink");
        bufferedSink.writeRange(this.offset, this.byteCount, this.bytes);
    }
}
