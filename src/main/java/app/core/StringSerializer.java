/*
 * Serializer for String values: it writes through Encoder.encodeString, reads through
 * Decoder.decodeString, and reports a string primitive descriptor.
 */
package app.core;

public final class StringSerializer implements Serializer {

    public static final PrimitiveDescriptor descriptor;

    public static final StringSerializer instance;

    static {
        StringSerializer serializer = new StringSerializer();
        instance = serializer;
        descriptor = new PrimitiveDescriptor("kotlin.String", PrimitiveKind.STRING);
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        Preconditions.checkNotNullParameter(decoder, "decoder");
        return decoder.decodeString();
    }

    @Override
    public final DescriptorBase getDescriptor() {
        return StringSerializer.descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        // The cast comes before the null checks, so a non-String value fails with
        // ClassCastException rather than a null-check error.
        String text = (String) value;
        Preconditions.checkNotNullParameter(encoder, "encoder");
        Preconditions.checkNotNullParameter(text, "value");
        encoder.encodeString(text);
    }
}
