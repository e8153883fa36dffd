package app.core;

import sun.misc.Unsafe;

public abstract class UnsafeCas {
    // Retries while the field still holds the expected value, so a spurious
    // failure is not reported as a lost race.
    public static boolean compareAndSwapField(Unsafe unsafe, Object target, long fieldOffset, Object expect, Object update) {
        do {
            if (unsafe.compareAndSwapObject(target, fieldOffset, expect, update)) {
                return true;
            }
        } while (unsafe.getObject(target, fieldOffset) == expect);
        return false;
    }
}
