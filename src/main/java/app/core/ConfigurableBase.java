/*
 * Abstract subclass of ConfigBase that adds no members of its own.
 */
package app.core;

public abstract class ConfigurableBase extends ConfigBase {
}
