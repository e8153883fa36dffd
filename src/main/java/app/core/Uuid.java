/*
 * An immutable 128-bit identifier stored as two longs, with value equality and a 36-character text
 * form split into hyphen-separated groups.
 */
package app.core;

import java.io.Serializable;

public final class Uuid implements Serializable {

    /**
     * Shared instance with both halves zero, built once in the static block.
     */
    public static final Uuid NIL;

    public final long mostSignificantBits;
    public final long leastSignificantBits;

    static {
        Uuid uuid = new Uuid(0, 0);
        NIL = uuid;
    }

    public Uuid(long mostSignificantBits, long leastSignificantBits) {
        this.mostSignificantBits = mostSignificantBits;
        this.leastSignificantBits = leastSignificantBits;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean z;
        if (this == obj) {
            return true;
        }
        z = obj instanceof Uuid;
        if (!z) {
            return false;
        }
        Uuid uuid = (Uuid) obj;
        // Two ids are equal only when both halves match. Because the class is final, instanceof
        // admits no subclasses.
        if (this.mostSignificantBits == uuid.mostSignificantBits && this.leastSignificantBits == uuid.leastSignificantBits) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        long most = this.mostSignificantBits;
        long least = this.leastSignificantBits;
        // Folds both halves together by XOR-ing the longs, then XOR-ing the low and high 32 bits.
        // For example, most 1 and least 0 give mixed 1 and hash 1.
        long mixed = most ^ least;
        int low = (int) mixed;
        return low ^ ((int) (mixed >> 32));
    }

    @Override
    public final String toString() {
        long least;
        // The 36 bytes are filled from the right. Hyphens at indexes 8, 13, 18 and 23 split them
        // into groups of 8, 4, 4, 4 and 12 characters. The last two groups come from the least
        // significant half and the first three from the most significant half.
        byte[] bytes = new byte[36];
        least = this.leastSignificantBits;
        Arrays2.formatHex(least, bytes, 24, 6);
        bytes[23] = 45;
        Arrays2.formatHex(least >>> 48, bytes, 19, 2);
        bytes[18] = 45;
        long most = this.mostSignificantBits;
        Arrays2.formatHex(most, bytes, 14, 2);
        bytes[13] = 45;
        long mostShifted = most >>> 16;
        Arrays2.formatHex(mostShifted, bytes, 9, 2);
        bytes[8] = 45;
        Arrays2.formatHex(most >>> 32, bytes, 0, 4);
        return new String(bytes, TextCharsets.DEFAULT);
    }
}
