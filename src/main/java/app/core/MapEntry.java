/*
 * Map.Entry view of one index in a BackingMap's keys and values arrays. It records the map's
 * modCount at creation and checks it on every key or value access, so any later change to the map
 * makes the entry throw ConcurrentModificationException.
 */
package app.core;

import java.util.ConcurrentModificationException;
import java.util.Map;

public final class MapEntry implements Map.Entry, NameValues {
  public final BackingMap backingMap;
  public final int index;
  public final int expectedModCount;

  public MapEntry(BackingMap map, int index) {
    super();

    Preconditions.requireNonNullParam(map, "map");
    this.backingMap = map;
    this.index = index;
    this.expectedModCount = map.modCount;
  }

  public final void checkModCount() {
    if (this.backingMap.modCount != this.expectedModCount) {
      throw new ConcurrentModificationException(
          "The backing map has been modified after this entry was" + " obtained.");
    }
  }

  /**
   * Equal to any Map.Entry whose key and value match by null-safe equality; reading this entry's
   * own key and value can throw if the map has changed.
   */
  public final boolean equals(Object other) {
    if ((other instanceof Map.Entry)) {
      Map.Entry otherEntry = (Map.Entry) other;
      if (Preconditions.equalsNullSafe(otherEntry.getKey(), this.getKey())
          && Preconditions.equalsNullSafe(otherEntry.getValue(), this.getValue())) {
        return true;
      }
    }

    return false;
  }

  public final Object getKey() {
    this.checkModCount();
    return backingMap.keys[this.index];
  }

  public final Object getValue() {
    this.checkModCount();
    Object[] values = backingMap.values;
    Preconditions.checkNotNull(values);
    return values[this.index];
  }

  /**
   * XOR of the key and value hashes, with null counted as 0, so it agrees with equals; key hash 5
   * and value hash 3 give 6.
   */
  public final int hashCode() {
    Object k = this.getKey();
    int keyhash = k != null ? k.hashCode() : 0;
    Object v = this.getValue();
    int valhash = v != null ? v.hashCode() : 0;
    return keyhash ^ valhash;
  }

  public final Object setValue(Object value) {
    this.checkModCount();
    BackingMap backingMap = this.backingMap;
    backingMap.ensureValues();
    Object[] arr = backingMap.values;
    // If values is still null after ensureValues, an array as long as keys is created and stored
    // in the map.
    if (arr == null) {
      // Values array is created lazily with the same capacity as the keys
      int i = backingMap.keys.length;
      if (i < 0) {
        throw new IllegalArgumentException("capacity must be non-negative.".toString());
      }

      arr = new Object[i];
      backingMap.values = arr;
    }

    int index = this.index;
    // Returns the previous value, which is null for a newly created array.
    Object retval = arr[index];
    arr[index] = value;
    return retval;
  }

  public final String toString() {
    return this.getKey() + "=" + this.getValue();
  }
}
