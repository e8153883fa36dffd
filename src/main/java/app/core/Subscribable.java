/*
 * Marker interface that extends Listenable without adding any members.
 */
package app.core;

public interface Subscribable extends Listenable {
}
