/*
 * Growable byte buffer: data is the backing array, length counts the valid bytes, getPosition
 * reports that count, and current returns a trimmed copy.
 */
package app.core;

import java.util.Arrays;

public final class ByteArrayBuffer extends Cursor2
{
    public byte[] data;
    public int length;

    @Override
    public final int getPosition() {
        return this.length;
    }

    @Override
    public final Object current() {
        return Arrays.copyOf(this.data, this.length);
    }

    @Override
    public final void setPosition(final int capacity) {
        final byte[] data = this.data;
        // Only grows and never changes length; the new size is the larger of double the old size
        // and the request, e.g. size 10 asked for 12 becomes 20, asked for 25 becomes 25.
        if (data.length < capacity) {
            final int doubled = data.length * 2;
            this.data = Arrays.copyOf(data, capacity < doubled ? doubled : capacity);
        }
    }
}
