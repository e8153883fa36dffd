/*
 * Checks that the stream is non-null, then writes a single entry with arguments null and 8.
 */
package app.core;

public final class StreamWriter extends StreamBase {

    @Override
    public final void writeTo(OutputStream2 stream) {
        Arrays2.checkNotNull(stream, "stream");
        stream.writeEntry(null, 8);
    }
}
