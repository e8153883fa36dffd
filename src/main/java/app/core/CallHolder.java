/*
 * Holds a single Delegate reference, fixed at construction and never reassigned.
 */
package app.core;

public final class CallHolder {
    public final Delegate delegate;

    public CallHolder(Delegate delegate) {
        this.delegate = delegate;
    }
}
