/*
 * Singleton serializer for Int values, described by a primitive descriptor named kotlin.Int. It
 * reads and writes through the decoder's and encoder's int methods.
 */
package app.core;

public final class IntSerializer implements Serializer {
    public static final IntSerializer INSTANCE;

    public static final PrimitiveDescriptor descriptor;

    static {
        IntSerializer intSerializer = new IntSerializer();
        INSTANCE = intSerializer;
        descriptor = new PrimitiveDescriptor("kotlin.Int", PrimitiveKinds.INT);
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        Preconditions.checkNotNullParameter(decoder, "decoder");
        return Integer.valueOf(decoder.decodeInt());
    }

    @Override
    public final DescriptorBase getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        // The value is unboxed before the encoder is checked, so a value that is not a Number
        // fails with a cast error first.
        int intValue = ((Number) value).intValue();
        Preconditions.checkNotNullParameter(encoder, "encoder");
        encoder.encodeInt(intValue);
    }
}
