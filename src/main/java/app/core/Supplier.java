package app.core;

/**
 * Returns a value on request; the result is untyped and may need a cast.
 */
public interface Supplier {
    Object get();
}
