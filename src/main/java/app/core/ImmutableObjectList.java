/*
 * A fixed-size list over the first length slots of an array, always starting at offset 0 and never
 * partial. Elements are read straight from that array, and EMPTY wraps a zero-length array.
 */
package app.core;

import java.util.Objects;

public final class ImmutableObjectList extends BaseImmutableList {
   public final transient Object[] elements;
   public final transient int length;
   public final static ImmutableObjectList EMPTY = new ImmutableObjectList(new Object[0], 0);

   public ImmutableObjectList(Object[] elements, int length) {
      this.elements = elements;
      this.length = length;
   }

   @Override
   public final int copyInto(Object[] dest) {
      Object[] source = this.elements;
      int count = this.length;
      System.arraycopy(source, 0, dest, 0, count);
      return count;
   }

   @Override
   public final int length() {
      return this.length;
   }

   @Override
   public final int offset() {
      return 0;
   }

   @Override
   public final boolean isPartial() {
      return false;
   }

   @Override
   public final Object[] internalArray() {
      return this.elements;
   }

   @Override
   public final Object get(int index) {
      // Bounds are checked against length, not the array size, so slots past length cannot be
      // reached; a null slot throws NullPointerException.
      LocaleUtil.checkIndex(index, this.length);
      Object element = this.elements[index];
      Objects.requireNonNull(element);
      return element;
   }

   @Override
   public final int size() {
      return this.length;
   }
}
