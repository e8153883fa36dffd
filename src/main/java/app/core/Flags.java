/*
 * Holds a constant defaultValue of 0, set in a static initializer.
 */
package app.core;

public abstract class Flags {
    public static final int defaultValue;

    static {
        defaultValue = 0;
        Flags.class.getClassLoader();
    }
}
