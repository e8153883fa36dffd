/*
 * Serializes a wrapped byte array one element at a time. On the encoding side each byte is written
 * inline. On the decoding side a builder grows one byte per element and is later turned back into
 * an array.
 */
package app.core;

public final class ByteArraySerializer extends PrimitiveArraySerializer {

    /**
     * Shared instance whose elements go through the single-byte serializer.
     */
    public static final ByteArraySerializer DEFAULT = new ByteArraySerializer(ByteSerializer.INSTANCE);

    public ByteArraySerializer(Serializer elementSerializer) {
        super(elementSerializer);
    }

    /**
     * Reports the wrapped array's length. A null storage array fails the not-null check instead.
     */
    @Override
    public final int collectionSize(Object obj) {
        int collectionSize;
        byte[] bytes = ((ByteArrayHolder) obj).storage;
        Arrays2.checkNotNull(bytes, "$this$collectionSize");
        collectionSize = bytes.length;
        return collectionSize;
    }

    /**
     * reserve is called on the builder before each write, then position advances past the new
     * byte, so position always counts the bytes appended so far.
     */
    @Override
    public final void readElement(ElementDecoder decoder, int index, Object obj, boolean checkIndex) {
        ByteArrayBuilder builder = (ByteArrayBuilder) obj;
        Arrays2.checkNotNull(builder, "builder");
        byte value = decoder.decodeInlineElement(descriptor, index).decodeByte();
        Buffer2.reserve(builder);
        builder.buffer[builder.position++] = value;
    }

    /**
     * Seeds a builder with the existing bytes so that decoding appends after them: for a 3-byte
     * array, position starts at 3. buffer is set to the holder's own array, not a copy, before
     * ensureCapacity(10) runs.
     */
    @Override
    public final Object toBuilder(Object obj) {
        byte[] bytes = ((ByteArrayHolder) obj).storage;
        Arrays2.checkNotNull(bytes, "$this$toBuilder");
        ByteArrayBuilder builder = new ByteArrayBuilder();
        builder.buffer = bytes;
        builder.position = bytes.length;
        builder.ensureCapacity(10);
        return builder;
    }

    @Override
    public final Object empty() {
        byte[] bytes = new byte[0];
        return new ByteArrayHolder(bytes);
    }

    /**
     * Writes only indexes 0 to size-1, so size must not exceed the array length. For example, size
     * 2 on a 5-byte array encodes just the first two bytes.
     */
    @Override
    public final void writeContent(ElementEncoder encoder, Object obj, int size) {
        byte[] bytes = ((ByteArrayHolder) obj).storage;
        Arrays2.checkNotNull(encoder, "encoder");
        Arrays2.checkNotNull(bytes, "content");
        int index = 0;
        while (index < size) {
            encoder.encodeInlineElement(descriptor, index).encodeByte(bytes[index]);
            index++;
        }
    }
}
