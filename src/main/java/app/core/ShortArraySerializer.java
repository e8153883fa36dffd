/*
 * Serializer for short arrays built on PrimitiveArraySerializer, with ShortArrayBuilder as the
 * growable buffer used while decoding. Decoding appends one decoded short at a time to the
 * builder, and encoding writes the first size elements through the encoder.
 */
package app.core;

public final class ShortArraySerializer extends PrimitiveArraySerializer {
   public final static ShortArraySerializer INSTANCE = new ShortArraySerializer(PrimitiveKind.SHORT);

   public ShortArraySerializer(Serializer primitiveSerializer) {
      super(primitiveSerializer);
   }

   @Override
   public final int getSize(Object array) {
      short[] shorts = (short[])array;
      return shorts.length;
   }

   @Override
   public final void readElement(Decoder decoder, int index, Object builder, boolean checkIndex) {
      ShortArrayBuilder shortBuilder = (ShortArrayBuilder)builder;
      short element = decoder.decodeShortElement(this.descriptor, index);
      Cursor2.increment(shortBuilder);
      short[] buffer = shortBuilder.buffer;
      int position = shortBuilder.position++;
      buffer[position] = element;
   }

   @Override
   public final Object toBuilder(Object array) {
      short[] shorts = (short[])array;
      ShortArrayBuilder builder = new ShortArrayBuilder();
      builder.buffer = shorts;
      builder.position = shorts.length;
      builder.ensureCapacity(10);
      return builder;
   }

   @Override
   public final Object emptyArray() {
      return new short[0];
   }

   @Override
   public final void writeContent(Encoder encoder, Object content, int size) {
      short[] shorts = (short[])content;

      for(int i = 0; i < size; ++i) {
         encoder.encodeShortElement(this.descriptor, i, shorts[i]);
      }

   }
}
