/*
 * One fixed-size segment of a linked buffered queue, keeping each slot as two adjacent entries of
 * an atomic array: the element at 2*i and the slot's state at 2*i+1. cancelSlot reacts to a
 * cancelled waiter. Indexes of SEGMENT_SIZE and above mean the sender side of the same slot. A
 * waiting slot is switched to an interrupted marker by CAS and its element cleared. For senders,
 * the queue's undelivered-element handler receives the element, and any failure it reports goes to
 * the context's exception handling.
 */
package app.core;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class QueueSegment extends ChainSegment {
    public final BufferedQueue queue;
    public final AtomicReferenceArray slots;

    public QueueSegment(long id, QueueSegment prev, BufferedQueue queue, int pointers) {
        super(id, prev, pointers);
        this.queue = queue;
        this.slots = new AtomicReferenceArray(ChannelStates.SEGMENT_SIZE * 2);
    }

    @Override
    public final int slotCount() {
        // Counts slots, not array entries, so it is half the length of slots.
        return ChannelStates.SEGMENT_SIZE;
    }

    @Override
    public final void cancelSlot(int index, CoroutineContext context) {
        UndeliveredElementHandler handler = null;
        int size = ChannelStates.SEGMENT_SIZE;
        // If SEGMENT_SIZE were 32, index 35 would mean a sender cancelled on slot 3.
        boolean isSender = (index >= size);
        if (isSender) {
            index -= size;
        }

        // Read once before the loop, so the handler still receives the element after setSlot
        // clears the entry.
        Object element = this.slots.get(index * 2);
        while (true) {
            Object state = this.getSlot(index);
            // A state that is not a waiter is settled here. An interrupted state still clears the
            // element and runs the sender handler. A resuming state retries the loop. A received
            // or buffered state, or a closed channel, leaves the slot as it is. Any other state
            // throws.
            if (!(state instanceof SlotWaiter) && !(state instanceof BufferWaiter)) {
                if (state != ChannelStates.INTERRUPTED_SEND && state != ChannelStates.INTERRUPTED_RECEIVE) {
                    // Spins until the resuming side moves the slot to a final state.
                    if (state == ChannelStates.RESUMING_BY_BUFFER || state == ChannelStates.RESUMING_BY_RECEIVER) {
                        continue;
                    }

                    if (state != ChannelStates.DONE_RECEIVE && state != ChannelStates.BUFFERED) {
                        if (state == ChannelStates.CHANNEL_CLOSED) {
                            return;
                        }

                        throw new IllegalStateException(("unexpected state: " + state).toString());
                    }

                    return;
                }

                this.setSlot(index, null);
                if (isSender) {
                    BufferedQueue owner = this.queue;
                    Preconditions.checkNotNull(owner);
                    handler = owner.undeliveredHandler;
                    if (handler != null) {
                        DeliveryException failure = ElementCallbacks.invokeSafely(handler, element, (DeliveryException) null);
                        if (failure != null) {
                            LocaleUtil.handleException(context, failure);
                        }
                    }
                }

                return;
            }

            // For a waiter, this CAS decides who handles the slot. If it fails because the state
            // changed, the loop examines the new state.
            if (this.casSlot(index, state, isSender ? ChannelStates.INTERRUPTED_SEND : ChannelStates.INTERRUPTED_RECEIVE)) {
                this.setSlot(index, null);
                // Passes true only when a receiver was cancelled.
                this.cleanUpSlot(index, !isSender);
                if (isSender) {
                    BufferedQueue owner = this.queue;
                    Preconditions.checkNotNull(owner);
                    handler = owner.undeliveredHandler;
                    if (handler != null) {
                        DeliveryException failure = ElementCallbacks.invokeSafely(handler, element, (DeliveryException) null);
                        if (failure != null) {
                            LocaleUtil.handleException(context, failure);
                        }
                    }

                }

                return;
            }
        }
    }

    /**
     * Retries compareAndSet while the stored value still equals expected, so false means the value
     * really differs. For slot 3 it works on entry 7.
     */
    public final boolean casSlot(int index, Object expected, Object update) {
        AtomicReferenceArray array = this.slots;
        int idx = index * 2 + 1;
        boolean success = true;
        while (!array.compareAndSet(idx, expected, update)) {
            if (array.get(idx) != expected) {
                success = false;
                break;
            }
        }
        return success;
    }

    public final Object getSlot(int index) {
        return slots.get(index * 2 + 1);
    }

    /**
     * With updateQueue, the slot's global cell number id * SEGMENT_SIZE + index goes to
     * awaitExpansion; for example, segment 2, slot 5 and a size of 32 give 69. onSlotCleaned runs
     * in both cases.
     */
    public final void cleanUpSlot(int index, boolean updateQueue) {
        if (updateQueue) {
            BufferedQueue queue = this.queue;
            Preconditions.checkNotNull(queue);
            long size = ChannelStates.SEGMENT_SIZE;
            queue.awaitExpansion(id * size + index);
        }

        this.onSlotCleaned();
    }

    /**
     * Writes the element entry at 2*index; setStateSlot writes the state entry beside it.
     */
    public final void setSlot(int index, Object value) {
        this.slots.set(index * 2, value);
    }

    public final void setStateSlot(int index, StateMarker value) {
        this.slots.set(index * 2 + 1, value);
    }
}
