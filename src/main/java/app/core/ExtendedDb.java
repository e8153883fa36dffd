/*
 * Marker interface that adds no members to Disposable.
 */
package app.core;

public interface ExtendedDb extends Disposable {
}
