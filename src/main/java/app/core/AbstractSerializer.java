/*
 * Abstract subclass of SerializerBase that adds no members of its own.
 */
package app.core;

public abstract class AbstractSerializer extends SerializerBase {
}
