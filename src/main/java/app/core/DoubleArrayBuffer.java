/*
 * Growable double array whose logical length is size; setPosition only ensures capacity, and
 * current() returns a copy trimmed to size.
 */
package app.core;

import java.util.Arrays;

public final class DoubleArrayBuffer extends Cursor2 {

  public double[] values;
  public int size;

  @Override
  public final int getPosition() {
    return size;
  }

  @Override
  public final void setPosition(int capacity) {
    double[] array = values;
    // Grow to at least the requested capacity, doubling when that is enough.
    if (array.length < capacity) {
      // Example: length 4 with a request of 5 grows to 8; a request of 20 grows to exactly 20.
      // size is never changed here.
      int newCapacity = array.length * 2;
      if (capacity < newCapacity) {
        capacity = newCapacity;
      }
      double[] copyOf = Arrays.copyOf(array, capacity);
      Preconditions.checkNotNullExpressionValue(copyOf, "copyOf(...)");
      this.values = copyOf;
    }
  }

  @Override
  public final Object current() {
    double[] copyOf = Arrays.copyOf(values, size);
    Preconditions.checkNotNullExpressionValue(copyOf, "copyOf(...)");
    return copyOf;
  }

}
