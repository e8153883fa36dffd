/*
 * Implements the AtomicHelper operations with AtomicReferenceFieldUpdater instances over the
 * StateNode and WaiterNode fields named "a", "b" and "c". The CAS methods delegate to
 * Arrays2.compareAndSet with the matching updater. The exchange methods swap in a TOMBSTONE node
 * and return the previous head, and the two setters use lazySet.
 */
package app.core;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class ParkingUpdaters extends AtomicHelper {
    /**
     * newUpdater checks during class initialization that each named field exists, is volatile and
     * has the given type; otherwise it throws and the class fails to load.
     */
    public static final AtomicReferenceFieldUpdater waiterThread = AtomicReferenceFieldUpdater.newUpdater(WaiterNode.class, Thread.class, "a");
    public static final AtomicReferenceFieldUpdater waiterNext = AtomicReferenceFieldUpdater.newUpdater(WaiterNode.class, WaiterNode.class, "b");
    public static final AtomicReferenceFieldUpdater listenerNextUpdater = AtomicReferenceFieldUpdater.newUpdater(StateNode.class, WaiterNode.class, "c");
    public static final AtomicReferenceFieldUpdater listenerHeadUpdater = AtomicReferenceFieldUpdater.newUpdater(StateNode.class, ListenerNode.class, "b");
    public static final AtomicReferenceFieldUpdater stateUpdater = AtomicReferenceFieldUpdater.newUpdater(StateNode.class, Object.class, "a");

    @Override
    public final boolean casListenerHead(StateNode state, ListenerNode expect, ListenerNode update) {
        return Arrays2.compareAndSet(listenerHeadUpdater, state, expect, update);
    }

    @Override
    public final boolean casState(StateNode state, Object expect, Object update) {
        return Arrays2.compareAndSet(stateUpdater, state, expect, update);
    }

    @Override
    public final boolean casWaiterHead(StateNode state, WaiterNode expect, WaiterNode update) {
        return Arrays2.compareAndSet(listenerNextUpdater, state, expect, update);
    }

    @Override
    public final ListenerNode exchangeListenerHead(StateHolder state) {
        // After this swap the head holds the tombstone, so a later casListenerHead that expects
        // any other node fails.
        ListenerNode tombstone = ListenerNode.TOMBSTONE;
        return (ListenerNode) listenerHeadUpdater.getAndSet(state, tombstone);
    }

    @Override
    public final WaiterNode exchangeWaiterHead(StateHolder state) {
        WaiterNode tombstone = WaiterNode.TOMBSTONE;
        return (WaiterNode) listenerNextUpdater.getAndSet(state, tombstone);
    }

    @Override
    public final void setWaiterNext(WaiterNode owner, WaiterNode next) {
        // lazySet is an ordered write that may reach other threads later than a volatile set
        // would, and it costs less.
        waiterNext.lazySet(owner, next);
    }

    @Override
    public final void setWaiterThread(WaiterNode owner, Thread thread) {
        waiterThread.lazySet(owner, thread);
    }
}
