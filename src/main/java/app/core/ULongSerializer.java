/*
 * Serializes an unsigned long as an inline long under a descriptor named kotlin.ULong, moving its
 * raw 64-bit value into and out of UnsignedLong.
 */
package app.core;

public final class ULongSerializer implements Serializer {
    public static final ULongSerializer INSTANCE = new ULongSerializer();
    public static final PrimitiveDescriptor descriptor = JavaNames.newDescriptor("kotlin.ULong", LongKind.INSTANCE);

    @Override
    public final Object deserialize(ValueDecoder decoder) {
        ParamChecks.checkNotNullParameter(decoder, "decoder");
        return new UnsignedLong(decoder.decodeInline(descriptor).decodeLong());
    }

    @Override
    public final void serialize(ValueEncoder encoder, Object obj) {
        // The cast and unboxing happen before the encoder null check, so a wrong object type fails
        // first.
        long j = ((UnsignedLong) obj).value;
        ParamChecks.checkNotNullParameter(encoder, "encoder");
        encoder.encodeInline(descriptor).encodeLong(j);
    }

    @Override
    public final Descriptor getDescriptor() {
        return descriptor;
    }
}
