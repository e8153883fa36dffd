/*
 * Adds no members; it only narrows ConfigSource to a distinct type.
 */
package app.core;

public interface CacheKey extends ConfigSource {}
