/*
 * Copies an ActivityHolder's value and extra into two String fields; either cast throws
 * ClassCastException for a non-String.
 */
package app.core;

public final class StringPair {
  public final String first;
  public final String second;

  public StringPair(ActivityHolder stringPair) {
    super();
    this.first = (String) stringPair.value;
    this.second = (String) stringPair.extra;
  }

  public final String getSecond() {
    return this.second;
  }
}
