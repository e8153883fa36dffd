package app.core;

/** Holder of a permission-result listener in ShizukuBinder.listeners. */
public final class ShizukuListener {
    /**
     * The holder keeps a reference to the callback for as long as it stays in the list.
     */
    public final ShizukuCallback listener;

    public ShizukuListener(ShizukuCallback listener) {
        this.listener = listener;
    }
}
