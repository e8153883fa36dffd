package app.core;

/**
 * Abstract holder of a static default, so it cannot be instantiated directly.
 */
public abstract class Defaults {
    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
        // Result is unused; the lookup only runs as part of class initialization.
        Defaults.class.getClassLoader();
    }
}
