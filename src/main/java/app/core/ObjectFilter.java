/*
 * Single-method test on an arbitrary object that returns a boolean.
 */
package app.core;

public interface ObjectFilter {
    boolean apply(Object obj);
}
