/*
 * Adds nothing to MessageBuilder; its constructor passes the GeneratedMessage straight up.
 */
package app.core;

public final class ObjectAdapter extends MessageBuilder {
    public ObjectAdapter(GeneratedMessage generatedMessage) {
        super(generatedMessage);
    }
}
