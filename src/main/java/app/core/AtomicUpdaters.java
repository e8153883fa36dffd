/*
 * Implements the Util atomic operations on FutureState and Node fields through five reference
 * field updaters supplied by the caller. Compare-and-set on the waiters, listeners and result
 * fields goes through LocaleUtil.compareAndSetField with the matching updater, while the next and
 * thread links of a Node are written with lazySet. Each updater must target a field of the object
 * type passed to its method.
 */
package app.core;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

// Atomic helper backed by field updaters.
public final class AtomicUpdaters extends Util {
    public final AtomicReferenceFieldUpdater threadUpdater;
    public final AtomicReferenceFieldUpdater nextUpdater;
    public final AtomicReferenceFieldUpdater listenersUpdater;
    public final AtomicReferenceFieldUpdater resultUpdater;
    public final AtomicReferenceFieldUpdater waitersUpdater;

    public AtomicUpdaters(AtomicReferenceFieldUpdater threadUpdater, AtomicReferenceFieldUpdater nextUpdater,
                          AtomicReferenceFieldUpdater listenersUpdater, AtomicReferenceFieldUpdater resultUpdater,
                          AtomicReferenceFieldUpdater waitersUpdater) {
        this.threadUpdater = threadUpdater;
        this.nextUpdater = nextUpdater;
        this.listenersUpdater = listenersUpdater;
        this.resultUpdater = resultUpdater;
        this.waitersUpdater = waitersUpdater;
    }

    @Override
    public boolean compareAndSetWaiters(FutureState state, Object expect, Object update) {
        return LocaleUtil.compareAndSetField(waitersUpdater, state, expect, update);
    }

    @Override
    public boolean compareAndSetListeners(FutureState state, Node expect, Node update) {
        return LocaleUtil.compareAndSetField(listenersUpdater, state, expect, update);
    }

    @Override
    public void lazySetNext(Node node, Node newNext) {
        // lazySet is an ordered write without a full fence, so other threads may see the new link
        // later than they would after a volatile set.
        nextUpdater.lazySet(node, newNext);
    }

    @Override
    public void lazySetThread(Node node, Thread newThread) {
        threadUpdater.lazySet(node, newThread);
    }

    @Override
    public boolean compareAndSetResult(FutureState state, Outcome expect, Outcome update) {
        return LocaleUtil.compareAndSetField(resultUpdater, state, expect, update);
    }
}
