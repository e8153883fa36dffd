/*
 * Declares an abstract AbstractHolder subtype that adds no members of its own.
 */
package app.core;

public abstract class BaseHolder extends AbstractHolder {
}
