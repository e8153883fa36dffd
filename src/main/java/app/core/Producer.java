/*
 * Single-method interface that returns an Object from produce, taking no arguments.
 */
package app.core;

public interface Producer {
    Object produce();
}
