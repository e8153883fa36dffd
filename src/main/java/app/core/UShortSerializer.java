/*
 * Serializes an unsigned-short wrapper as an inline value over the plain short serializer, under
 * the descriptor name kotlin.UShort.
 */
package app.core;

public final class UShortSerializer implements Serializer {
    public static final UShortSerializer INSTANCE = new UShortSerializer();
    public static final InlineDescriptor descriptor = Base.createDescriptor("kotlin.UShort", ShortSerializer.INSTANCE);

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        // The cast fails for any object other than UShortValue; the stored short is written as it
        // is, with no range conversion.
        short j = ((UShortValue) obj).data;
        Arrays2.checkNotNullParameter(encoder, "encoder");
        encoder.encodeInline(descriptor).encodeShort(j);
    }

    @Override
    public final DescriptorBase getDescriptor() {
        return descriptor;
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        Arrays2.checkNotNullParameter(decoder, "decoder");
        short decodeShort = decoder.decodeInline(descriptor).decodeShort();
        return new UShortValue(decodeShort);
    }
}
