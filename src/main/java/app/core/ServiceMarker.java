/*
 * Marker interface that extends Marker2 and adds no members.
 */
package app.core;

public interface ServiceMarker extends Marker2 {
}
