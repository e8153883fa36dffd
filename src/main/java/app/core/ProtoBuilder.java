/*
 * Concrete builder that hands its default message instance to MessageBuilder unchanged.
 */
package app.core;

public final class ProtoBuilder extends MessageBuilder {
  public ProtoBuilder(LiteMessage defaultInstance) {
    super(defaultInstance);
  }
}
