/*
 * Form request body whose bytes are the already encoded names and values, written as pairs with a
 * separator between name and value and another between pairs. The same writeEntries pass serves
 * contentLength, by writing into a scratch Buffer and reading its size. It also serves writeTo, by
 * writing into the sink's own buffer.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public final class FormBody extends RequestBody {

    public static final MediaType FORM_MEDIA_TYPE;
    /**
     * Parallel to encodedValues: entry i of each list forms one pair, so values must have at least
     * as many entries as names.
     */
    public final List encodedNames;
    public final List encodedValues;

    @Override
    public final long contentLength() {
        return this.writeEntries((BufferedSink)null, true);
    }

    @Override
    public final void writeTo(final BufferedSink sink) {
        Preconditions.checkParameter(sink, "sink");
        this.writeEntries(sink, false);
    }

    public FormBody(final ArrayList encodedNames, final ArrayList encodedValues) {
        super();
        Preconditions.checkParameter(encodedNames, "encodedNames");
        Preconditions.checkParameter(encodedValues, "encodedValues");
        this.encodedNames = Util2.toImmutableList(encodedNames);
        this.encodedValues = Util2.toImmutableList(encodedValues);
    }

    public final long writeEntries(final BufferedSink sink, final boolean countBytes) {
        Buffer buffer2;
        if (countBytes) {
            buffer2 = new Buffer();
        } else {
            Preconditions.checkNotNull(sink);
            buffer2 = sink.buffer();
        }

        List names = this.encodedNames;
        int i = 0;

        int size;
        for(size = names.size(); i < size; ++i) {
            // The pair separator goes before every pair but the first. For names [a, b] and values
            // [1, 2] the output is 7 bytes, which is what contentLength returns.
            if (i > 0) {
                buffer2.writeByte(38);
            }

            buffer2.writeUtf8((String)names.get(i));
            buffer2.writeByte(61);
            buffer2.writeUtf8((String)this.encodedValues.get(i));
        }

        long byteCount = 0L;
        // Only the counting pass reports a size; writing to a sink returns 0.
        if (countBytes) {
            byteCount = buffer2.size;
            buffer2.clear();
        }

        return byteCount;
    }

    @Override
    public final MediaType contentType() {
        return FORM_MEDIA_TYPE;
    }

    static {
        Pattern pattern = MediaType.TYPE_PATTERN;
        FORM_MEDIA_TYPE = JavaNames.parse("application/x-www-form-urlencoded");
    }

}
