package app.core;

public final class FutureCompletionRunnable implements Runnable {
    public final StateHolder value;
    public final ResultValue owner;

    @Override
    public final void run() {
        // Only complete if this runnable is still the pending state of the holder.
        if (this.value.current == this) {
            // Swaps in the resolved owner only if no other thread changed the state first; only
            // the winner completes the holder.
            if (StateNode.updater.compareAndSet(this.value, this, StateHolder.resolve(this.owner))) {
                StateHolder.complete(this.value);
            }
        }
    }

    public FutureCompletionRunnable(StateHolder stateHolder, ResultValue resultValue) {
        this.value = stateHolder;
        this.owner = resultValue;
    }
}
