package app.core;

/**
 * Thrown when a protocol message being parsed has an invalid wire
 * type.
 */
public final class WireTypeException extends ProtocolMessageException {
  /**
   * Always uses this fixed message and passes 0 as the second argument.
   */
  public WireTypeException() {
    super("Protocol message tag had invalid wire type.", 0);
  }
}
