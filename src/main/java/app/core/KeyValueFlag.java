/*
 * Holds a string key, a string value and an enabled flag, all fixed at construction.
 */
package app.core;

public final class KeyValueFlag
{
    public final String key;
    public final String value;
    public final boolean enabled;

    public KeyValueFlag(final String key, final String value, final boolean enabled) {
        this.key = key;
        this.value = value;
        this.enabled = enabled;
    }
}
