/*
 * Wraps an int read as an unsigned 32-bit value. Equality and hashing use the raw bits, while
 * ordering and text treat it as a number from 0 to 4294967295.
 */
package app.core;

public final class UnsignedInt implements Comparable {
   public final int value;

   public UnsignedInt(int value) {
      this.value = value;
   }

   @Override
   public final boolean equals(Object other) {
      boolean isUnsignedInt = other instanceof UnsignedInt;
      boolean result = false;
      if (!isUnsignedInt) {
         return false;
      } else {
         int otherValue = ((UnsignedInt)other).value;
         if (this.value == otherValue) {
            result = true;
         }

         return result;
      }
   }

   @Override
   public final int hashCode() {
      return Integer.hashCode(this.value);
   }

   @Override
   public final int compareTo(Object other) {
      // other must be an UnsignedInt or this throws ClassCastException. Example: -1 xor the sign
      // bit is 0x7FFFFFFF and 1 becomes negative, so -1 sorts above 1, as 4294967295 > 1.
      int otherValue = ((UnsignedInt)other).value;
      // Flipping the sign bit makes signed comparison order the values as unsigned.
      return Preconditions.compare(this.value ^ -2147483648, otherValue ^ -2147483648);
   }

   @Override
   public final String toString() {
      // Widening to long and masking with 0xFFFFFFFF removes sign extension, so value -1 prints
      // "4294967295".
      return String.valueOf((long)this.value & 4294967295L);
   }
}
