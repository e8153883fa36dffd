/*
 * Pairs a class with the lifecycle handler assigned to it, and both are fixed at construction.
 */
package app.core;

public final class ClassBinding {
    public final LifecycleHandler handler;
    public final Class type;

    public ClassBinding(Class cls, LifecycleHandler lifecycleHandler) {
        type = cls;
        handler = lifecycleHandler;
    }
}
