/*
 * Serializes float arrays one element at a time through the inherited ArrayElementSerializer
 * logic, using the float element serializer for each item. Decoding goes through a
 * GrowableFloatArray builder. toBuilder seeds the builder from an existing array, and readElement
 * appends one decoded float at the builder's position. writeContent encodes the first i elements
 * of the array.
 */
package app.core;

public final class FloatArraySerializer extends ArrayElementSerializer {
    public static final FloatArraySerializer INSTANCE = new FloatArraySerializer(FloatElementSerializer.INSTANCE);

    public FloatArraySerializer(Serializer serializer) {
        super(serializer);
    }

    @Override
    public final int size(Object obj) {
        float[] fArr = (float[]) obj;
        ParamChecks.checkNotNullParameter(fArr, "<this>");
        return fArr.length;
    }

    @Override
    public final void readElement(ElementDecoder compositeDecoder, int i, Object obj, boolean z) {
        GrowableFloatArray floatArrayBuilder = (GrowableFloatArray) obj;
        ParamChecks.checkNotNullParameter(floatArrayBuilder, "builder");
        float decodeFloatElement = compositeDecoder.decodeFloatElement(this.descriptor, i);
        // The store happens after BuilderSupport.increment, at the old position, which then
        // advances by one; for example, position 3 writes index 3 and leaves position at 4.
        BuilderSupport.increment(floatArrayBuilder);
        float[] fArr = floatArrayBuilder.data;
        int i2 = floatArrayBuilder.position;
        floatArrayBuilder.position = i2 + 1;
        fArr[i2] = decodeFloatElement;
    }

    @Override
    public final Object toBuilder(Object obj) {
        float[] fArr = (float[]) obj;
        ParamChecks.checkNotNullParameter(fArr, "<this>");
        GrowableFloatArray floatArrayBuilder = new GrowableFloatArray();
        // The builder starts out holding the given array itself, with position at its end, so
        // later appends go after the existing elements; ensureCapacity(10) runs after that.
        floatArrayBuilder.data = fArr;
        floatArrayBuilder.position = fArr.length;
        floatArrayBuilder.ensureCapacity(10);
        return floatArrayBuilder;
    }

    @Override
    public final void writeContent(ElementEncoder compositeEncoder, Object obj, int i) {
        float[] fArr = (float[]) obj;
        ParamChecks.checkNotNullParameter(compositeEncoder, "encoder");
        ParamChecks.checkNotNullParameter(fArr, "content");
        // Only indices 0 to i-1 are encoded, so with i = 2 only fArr[0] and fArr[1] are emitted,
        // and an i larger than the array length throws ArrayIndexOutOfBoundsException.
        int i2 = 0;
        while (true) {
            int index = i;
            if (i2 < index) {
                compositeEncoder.encodeFloatElement(this.descriptor, i2, fArr[i2]);
                i2++;
            } else {
                return;
            }
        }
    }

    /**
     * Returns a new zero-length array on each call.
     */
    @Override
    public final Object empty() {
        return new float[0];
    }
}
