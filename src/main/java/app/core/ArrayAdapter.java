/*
 * Adds nothing to MessageBuilder; its constructor passes the GeneratedMessage straight up.
 */
package app.core;

public final class ArrayAdapter extends MessageBuilder {
    public ArrayAdapter(GeneratedMessage generatedMessage) {
        super(generatedMessage);
    }
}
