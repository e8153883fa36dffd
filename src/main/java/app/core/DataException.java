/*
 * Unchecked exception carrying a message and, optionally, an underlying cause.
 */
package app.core;

public final class DataException extends RuntimeException {
  public DataException(String message) {
    super(message);
  }

  public DataException(String message, Throwable cause) {
    super(message, cause);
  }
}
