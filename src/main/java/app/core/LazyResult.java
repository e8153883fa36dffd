/*
 * Settles one decision per instance with compare-and-set. The first caller to store its marker
 * wins, competing or later callers adopt the stored one, and each caller then passes that shared
 * value to onDecided. Subclasses supply decide and onDecided.
 */
package app.core;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class LazyResult extends SharedOperation {
    /**
     * Starts at UNDECIDED and only ever moves away from it by a CAS that expects UNDECIDED, so it
     * changes at most once.
     */
    private volatile Object _consensus$volatile = LocaleUtil.UNDECIDED;
    public static final AtomicReferenceFieldUpdater consensusUpdater = AtomicReferenceFieldUpdater.newUpdater(LazyResult.class, Object.class, "_consensus$volatile");

    /**
     * Принимает решение не более одного раза: все одновременные вызовы получают
     * первое записанное значение, после чего вызывается {@link #onDecided(Object, Object)}.
     */
    @Override
    public final Object perform(Object affected) {
        Object decision = consensusUpdater.get(this);
        StateMarker undecided = LocaleUtil.UNDECIDED;
        if (decision == undecided) {
            // decide can run in several threads at once, and the results of the calls that lose
            // are dropped, so it must tolerate being called without effect.
            StateMarker decided = decide(affected);
            // Read again after deciding, because another caller may have settled in the meantime;
            // its value is then used and no CAS is tried.
            decision = consensusUpdater.get(this);
            if (decision == undecided) {
                do  {
                    if (consensusUpdater.compareAndSet(this, undecided, decided)) {
                        // Успешно приняли.
                        decision = decided;
                        break;
                    } else {
                        // Другой вызов опередил нас, берём уже принятое значение.
                        decision = consensusUpdater.get(this);
                    }
                } while (decision == undecided);
            }
        }

        // Runs on every call, not only in the caller whose value won.
        onDecided(affected, decision);
        return decision;
    }

    public abstract void onDecided(Object affected, Object decision);

    public abstract StateMarker decide(Object affected);
}
