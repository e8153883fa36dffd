package app.core;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

/**
 * A scoped continuation whose result may be delivered only once. A result that arrives
 * after the decision has been set to 1 is dispatched to the intercepted continuation.
 */
public final class SingleResumeContinuation extends ScopedContinuation {
    private volatile int _decision$volatile = 0;

    /**
     * Decision - 0: undecided, 1: resumption must be dispatched, 2: resumed directly.
     */
    public static final AtomicIntegerFieldUpdater DECISION_UPDATER;

    static {
        DECISION_UPDATER = AtomicIntegerFieldUpdater.newUpdater(SingleResumeContinuation.class, "_decision$volatile");
    }

    /**
     * Constructor.
     *
     * @param env The coroutine environment passed to the base class.
     * @param target The continuation target passed to the base class.
     */
    public SingleResumeContinuation(CoroutineEnv env, Resumable target) {
        super(env, target);
    }

    @Override
    public void tryResume(Object state) {
        int curDecision;
        // The loop repeats only when compareAndSet loses a race; the decision is then re-read.
        do {
            curDecision = DECISION_UPDATER.get(this);
            switch (curDecision) {
                case 0: // Still undecided: mark as resumed directly
                    // Moving from 0 to 2 dispatches nothing here. Any later call sees 2 and
                    // throws.
                    if (DECISION_UPDATER.compareAndSet(this, curDecision, 2)) return;
                    break;

                case 1: // Dispatch the result to the intercepted continuation
                    // Once the decision is 1, the result goes through the intercepted continuation
                    // instead of returning to the caller.
                    RuntimeHelpers.resume(AppHelpers.intercept(completion), Util.toResult(state), null);
                    return;

                default: // A result was already delivered
                    throw new IllegalStateException("Already resumed".toString());
            }
        } while (true);
    }

    @Override
    public void resumeWith(final Object state) {
        // Every result goes through tryResume, so the single-delivery rule applies.
        tryResume(state);
    }
}
