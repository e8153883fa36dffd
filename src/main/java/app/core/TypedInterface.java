/*
 * Interface that extends Listenable and adds no members of its own.
 */
package app.core;

public interface TypedInterface extends Listenable {
}
