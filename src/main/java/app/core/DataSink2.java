/*
 * Marker interface that adds nothing to ConfigSource.
 */
package app.core;

public interface DataSink2 extends ConfigSource {}
