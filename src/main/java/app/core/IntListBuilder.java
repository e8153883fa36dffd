/*
 * Collects ints in a growable array where size counts the slots in use; current returns a holder
 * over a copy trimmed to that size.
 */
package app.core;

import java.util.Arrays;

public final class IntListBuilder extends Cursor2 {
    public int[] values;
    public int size;

    @Override
    public final Object current() {
        int[] copyOf = Arrays.copyOf(this.values, this.size);
        Preconditions.checkNotNullExpressionValue(copyOf, "copyOf(...)");
        return new IntArrayHolder(copyOf);
    }

    @Override
    public final int getPosition() {
        return this.size;
    }

    @Override
    public final void setPosition(int i) {
        // Grows only when the requested capacity exceeds the array, doubling it or jumping
        // straight to the request if doubling is too small; for example, length 4 and request 9
        // give 9. size is left unchanged here.
        if (this.values.length < i) {
            int[] iArr = this.values;
            int length = iArr.length * 2;
            if (i >= length) {
                length = i;
            }
            int[] copyOf = Arrays.copyOf(iArr, length);
            Preconditions.checkNotNullExpressionValue(copyOf, "copyOf(...)");
            this.values = copyOf;
        }
    }
}
