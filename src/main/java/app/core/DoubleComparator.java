/*
 * Orders Double values naturally; non-Double arguments throw ClassCastException at the cast.
 */
package app.core;

import java.util.Comparator;

public final class DoubleComparator implements Comparator {
  @Override
  public final int compare(Object first, Object second) {
    return ((Double) first).compareTo((Double) second);
  }
}
