/*
 * Marker type passed to DrawableTarget attach and detach; it declares no methods.
 */
package app.core;

public interface TargetCallback {
}
