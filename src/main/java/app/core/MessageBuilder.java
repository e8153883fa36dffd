/*
 * Builds messages copy-on-write: the builder holds one working instance, buildPartial freezes it
 * and hands it out, and ensureMutable must run before any further change so that the frozen result
 * is copied into a fresh mutable instance instead of being altered. clone freezes the current
 * instance and gives that same frozen object to the new builder, so each builder copies on its
 * next edit.
 */
package app.core;

public abstract class MessageBuilder implements Cloneable {
    public final LiteMessage defaultInstance;
    public LiteMessage instance;

    public MessageBuilder(LiteMessage defaultInstance) {
        this.defaultInstance = defaultInstance;
        // An immutable default is required, since every fresh working instance is made from it.
        if (defaultInstance.isMutable()) {
            throw new IllegalArgumentException("Default instance must be immutable.");
        }
        this.instance = defaultInstance.newMutableInstance();
    }

    public final LiteMessage buildPartial() {
        if (!this.instance.isMutable()) {
            return this.instance;
        }
        this.instance.makeImmutable();
        return this.instance;
    }

    public final void ensureMutable() {
        if (!this.instance.isMutable()) {
            LiteMessage newInstance = this.defaultInstance.newMutableInstance();
            LiteMessage oldInstance = this.instance;
            SchemaRegistry.DEFAULT.getSchema(newInstance.getClass()).mergeFrom(newInstance, oldInstance);
            this.instance = newInstance;
        }
    }

    @Override
    public final Object clone() {
        MessageBuilder builder = (MessageBuilder) this.defaultInstance.dynamicMethod(5);
        builder.instance = buildPartial();
        return builder;
    }
    public final LiteMessage build() {
        LiteMessage message = buildPartial();
        // When isInitialized returns false, UninitializedException is thrown; the instance stays
        // frozen either way.
        if (LiteMessage.isInitialized(message, true)) {
            return message;
        }
        throw new UninitializedException();
    }
}
