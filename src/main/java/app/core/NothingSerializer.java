/*
 * Serializer for a type with no values, whose serialize and deserialize both always throw
 * SerializationException.
 */
package app.core;

public final class NothingSerializer implements Serializer {
   public static final NothingSerializer INSTANCE = new NothingSerializer();
   public static final NothingDescriptor descriptor;

   static {
      descriptor = NothingDescriptor.INSTANCE;
   }

   public DescriptorBase getDescriptor() {
      return descriptor;
   }

   public Object deserialize(Decoder decoder) {
      Arrays2.checkNotNullParameter(decoder, "decoder");
      throw new SerializationException("'kotlin.Nothing' does not have instances", 0);
   }

   public void serialize(Encoder encoder, Object value) {
      // The cast runs before the checks, so any non-null value fails with ClassCastException,
      // since Void has no instances.
      Void nothing = (Void)value;
      Arrays2.checkNotNullParameter(encoder, "encoder");
      Arrays2.checkNotNullParameter(nothing, "value");
      throw new SerializationException("'kotlin.Nothing' cannot be serialized", 0);
   }
}
