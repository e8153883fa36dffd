/*
 * Wraps one ObjectPool value and bases equality and hashing on it alone. Two holders are equal
 * when Constants.areEqual says their values are, and the hash is the value's hashCode, or 0 for
 * null. clone is a shallow copy that shares the same value.
 */
package app.core;

public final class ValueHolder implements Cloneable {
   public ObjectPool value;

   public ValueHolder clone() {
      try {
         return (ValueHolder)super.clone();
      } catch (CloneNotSupportedException exception) {
         // Cannot happen while the class implements Cloneable; it is rethrown unchecked so that
         // clone declares no checked exception.
         throw new RuntimeException(exception);
      }
   }

   public boolean equalsValue(Object other) {
      if (!(other instanceof ValueHolder)) {
         return false;
      } else {
         ValueHolder that = (ValueHolder) other;
         return Constants.areEqual(this.value, that.value);
      }
   }

   public int hashValue() {
      ObjectPool value = this.value;
      int hash;
      if (value == null) {
         hash = 0;
      } else {
         hash = value.hashCode();
      }

      return hash;
   }

   public boolean equals(Object other){
      return other instanceof ValueHolder && this.equalsValue(other);
   }

   public int hashCode() {
      return this.hashValue();
   }
}
