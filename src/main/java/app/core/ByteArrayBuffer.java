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
        final byte[] copy = Arrays.copyOf(this.data, this.length);
        return copy;
    }

    @Override
    public final void setPosition(final int length) {
        final byte[] data = this.data;
        if (data.length < length) {
            final int initialCapacity = data.length * 2;
            final byte[] copy = Arrays.copyOf(data, length < initialCapacity ? initialCapacity : length);
            this.data = copy;
        }
    }
}
