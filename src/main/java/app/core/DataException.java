package app.core;

/**
 * Unchecked, so callers can throw it without declaring it.
 */
public final class DataException extends RuntimeException {
  public DataException(java.lang.String s) {
    super(s);
  }

  public DataException(java.lang.String s, Throwable throwable) {
    super(s, throwable);
  }
}
