/*
 * Describes one of two array types for a pooling layer: kind 0 means byte arrays, and any other
 * kind means int arrays.
 */
package app.core;

public final class ArrayPoolAdapter {
    public final int kind;

    public ArrayPoolAdapter(int kind) {
        this.kind = kind;
    }

    /**
     * Casts according to kind, so passing the other array type throws ClassCastException.
     */
    public final int lengthOf(Object array) {
        switch (kind) {
            case 0:
                return ((byte[]) array).length;
            default:
                return ((int[]) array).length;
        }
    }

    /**
     * Bytes per element, so an int[10] occupies 10 * 4 = 40 bytes and a byte[10] occupies 10.
     */
    public final int elementSize() {
        switch (kind) {
            case 0:
                return 1;
            default:
                return 4;
        }
    }

    public final String poolName() {
        switch (kind) {
            case 0:
                return "ByteArrayPool";
            default:
                return "IntegerArrayPool";
        }
    }

    public final Object newArray(int length) {
        switch (kind) {
            case 0:
                return new byte[length];
            default:
                return new int[length];
        }
    }
}
