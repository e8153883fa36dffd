/*
 * Adapts double[] to the generic primitive-array serializer. Encoding writes each element with its
 * index, and decoding collects elements one at a time into a growable DoubleArrayBuffer that the
 * base class turns back into an array.
 */
package app.core;

public final class DoubleArraySerializer extends PrimitiveArraySerializer {
    /**
     * Shared instance built around the per-element double serializer.
     */
    public static final DoubleArraySerializer INSTANCE = new DoubleArraySerializer(DoubleElementSerializer.INSTANCE);

    public DoubleArraySerializer(Serializer elementSerializer) {
        super(elementSerializer);
    }

    @Override
    public final int collectionSize(Object o) {
        double[] array = (double[]) o;
        Preconditions.checkParameter(array, "<this>");
        return array.length;
    }

    @Override
    public final void readElement(ElementDecoder decoder, int index, Object builder, boolean append) {
        // The decoded value is appended at buffer.size whatever index and append say.
        // Cursor2.increment runs before the write; the write uses the old size and then bumps it,
        // so with size 3 the value lands in values[3] and size becomes 4.
        DoubleArrayBuffer buffer = (DoubleArrayBuffer) builder;
        Preconditions.checkParameter(buffer, "builder");
        double decodeDoubleElement = decoder.decodeDoubleElement(this.descriptor, index);
        Cursor2.increment(buffer);
        double[] values = buffer.values;
        int size = buffer.size;
        buffer.size = size + 1;
        values[size] = decodeDoubleElement;
    }

    @Override
    public final Object toBuilder(Object o) {
        double[] array = (double[]) o;
        Preconditions.checkParameter(array, "<this>");
        DoubleArrayBuffer buffer = new DoubleArrayBuffer();
        buffer.values = array;
        buffer.size = array.length;
        buffer.setPosition(10);
        return buffer;
    }

    @Override
    public final Object empty() {
        return new double[0];
    }

    /**
     * Writes only the first size elements. A size larger than the array length throws
     * ArrayIndexOutOfBoundsException.
     */
    @Override
    public final void writeContent(ElementEncoder encoder, Object content, int size) {
        double[] array = (double[]) content;
        Preconditions.checkParameter(encoder, "encoder");
        Preconditions.checkParameter(array, "content");
        for (int index = 0; index < size; ++index) {
            double element = array[index];
            encoder.encodeDoubleElement(this.descriptor, index, element);
        }
    }
}
