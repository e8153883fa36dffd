package app.core;

public final class StringPair {
  public final String first;
  public final String second;

  /**
   * Both fields are cast to String, so a non-String value throws ClassCastException.
   */
  public StringPair(ActivityHolder stringPair) {
    super();
    this.first = (String) stringPair.first;
    this.second = (String) stringPair.second;
  }

  public final String getSecond() {
    return this.second;
  }
}
