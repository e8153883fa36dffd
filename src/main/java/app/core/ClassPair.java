package app.core;

/**
 * A data class and a resource class paired with a {@link ValueCoder}.
 */
public final class ClassPair {
    public final Class<?> dataClass;
    public final Class<?> resourceClass;
    public final ValueCoder decoder;

    /**
     * No null checks are made; each value is stored as given.
     */
    public ClassPair(Class<?> dataClass, Class<?> resourceClass, ValueCoder decoder) {
        this.dataClass = dataClass;
        this.resourceClass = resourceClass;
        this.decoder = decoder;
    }
}
