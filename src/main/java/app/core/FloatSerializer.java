/*
 * Serializes a boxed float by delegating to the encoder or decoder, through a shared singleton and
 * a primitive descriptor.
 */
package app.core;

public final class FloatSerializer implements Serializer {
    public static final FloatSerializer INSTANCE = new FloatSerializer();
    public static final PrimitiveDescriptor DESCRIPTOR = new PrimitiveDescriptor("kotlin.Float", SerialKinds.FLOAT);

    @Override
    public final Object deserialize(Decoder decoder) {
        Preconditions.checkNotNullParameter(decoder, "decoder");
        return decoder.decodeFloat();
    }

    @Override
    public final DescriptorBase getDescriptor() {
        return DESCRIPTOR;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        // The value is unboxed before the encoder check, so any Number is accepted and a null obj
        // fails here first.
        float value = ((Number) obj).floatValue();
        Preconditions.checkNotNullParameter(encoder, "encoder");
        encoder.encodeFloat(value);
    }
}
