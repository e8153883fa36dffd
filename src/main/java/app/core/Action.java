/*
 * Declares a single callback that takes no arguments and returns nothing through invoke.
 */
package app.core;

public interface Action {
    void invoke();
}
