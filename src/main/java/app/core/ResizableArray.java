/*
 * Index-addressed array of references that grows on write by replacing its backing
 * AtomicReferenceArray with a larger copy. Reads past the end return null instead of throwing.
 */
package app.core;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class ResizableArray {
    /**
     * Volatile, so an array that has been replaced becomes visible to reads on other threads.
     */
    private volatile AtomicReferenceArray<Object> array;

    public ResizableArray(int i) {
        this.array = new AtomicReferenceArray<>(i);
    }

    public final int length() {
        return this.array.length();
    }

    public final Object get(int i) {
        // The field is read once, so the bounds check and the get act on the same array.
        AtomicReferenceArray<Object> atomicReferenceArray = this.array;
        if (i < atomicReferenceArray.length()) {
            return atomicReferenceArray.get(i);
        }
        return null;
    }

    public final void set(int i, ArrayItem item) {
        AtomicReferenceArray<Object> atomicReferenceArray = this.array;
        int length = atomicReferenceArray.length();
        if (i < length) {
            atomicReferenceArray.set(i, item);
            return;
        }
        // Grows to at least double the size, or enough to hold the index
        int i2 = i + 1;
        // For example, length 4 with index 5 gives 8, while index 10 gives 11.
        int i3 = length * 2;
        if (i2 >= i3) {
            i3 = i2;
        }
        AtomicReferenceArray<Object> atomicReferenceArray2 = new AtomicReferenceArray<>(i3);
        // The old slots are copied one by one before the new array is published to the field.
        for (int i4 = 0; i4 < length; i4++) {
            atomicReferenceArray2.set(i4, atomicReferenceArray.get(i4));
        }
        atomicReferenceArray2.set(i, item);
        this.array = atomicReferenceArray2;
    }
}
