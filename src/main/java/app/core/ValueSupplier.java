/*
 * Single-method interface whose produce returns a value when called.
 */
package app.core;

public interface ValueSupplier {
    Object produce();
}
