/*
 * Reads and writes primitive values at an object plus offset through sun.misc.Unsafe. Byte writes
 * and boolean reads and writes go through MemoryUtil, using its direct or safe variant according
 * to MemoryUtil.USE_DIRECT. Floats and doubles are stored as their raw int or long bits.
 */
package app.core;

import sun.misc.Unsafe;

public final class UnsafeMemoryAccessor extends UnsafeAccessor {
    public UnsafeMemoryAccessor(Unsafe unsafe) {
        super(unsafe);
    }

    @Override
    public final void putByte(Object target, long offset, byte value) {
        if (MemoryUtil.USE_DIRECT) {
            MemoryUtil.putByte(target, offset, value);
        } else {
            MemoryUtil.putByteSafe(target, offset, value);
        }
    }

    @Override
    public final void putBoolean(Object target, long offset, boolean value) {
        // A boolean is stored as the byte 1 or 0.
        byte v = value ? (byte)1 : (byte)0;
        if (MemoryUtil.USE_DIRECT) {
            MemoryUtil.putByte(target, offset, v);
        } else {
            MemoryUtil.putByteSafe(target, offset, v);
        }
    }

    @Override
    public final boolean getBoolean(Object target, long offset) {
        return MemoryUtil.USE_DIRECT ? MemoryUtil.getBoolean(target, offset) : MemoryUtil.getBooleanSafe(target, offset);
    }

    @Override
    public final void putFloat(Object target, long offset, float value) {
        // floatToIntBits collapses every NaN to a single canonical bit pattern, so a stored NaN
        // may read back with different bits.
        int intBits = Float.floatToIntBits(value);
        ((Unsafe) unsafe).putInt(target, offset, intBits);
    }

    @Override
    public final void putDouble(Object target, long offset, double value) {
        long longBits = Double.doubleToLongBits(value);
        ((Unsafe) unsafe).putLong(target, offset, longBits);
    }

    @Override
    public final float getFloat(Object target, long offset) {
        // The four bytes are read back as an int and reinterpreted; for example, bits 0x3F800000
        // give 1.0f.
        int intBits = ((Unsafe) unsafe).getInt(target, offset);
        return Float.intBitsToFloat(intBits);
    }

    @Override
    public final double getDouble(Object target, long offset) {
        long longBits = ((Unsafe) unsafe).getLong(target, offset);
        return Double.longBitsToDouble(longBits);
    }
}
