/*
 * Base for an event loop that counts its users in one long and runs queued tasks one at a time on
 * the calling thread. incrementUseCount(true) adds 2^32, while incrementUseCount(false) adds 1 and
 * sets shutdownRequested. decrementUseCount subtracts 2^32 and calls the subclass's shutdown once
 * the count is no longer positive and a shutdown was requested.
 */
package app.core;

import app.core.Bo;
import app.core.p7;
import app.core.v6;

public abstract class EventLoopBase extends v6 {
    public long activeCount;
    public boolean shutdownRequested;
    public TaskQueue queue;

    public abstract Thread getThread();

    public final void decrementUseCount() {
        // Example: after a single incrementUseCount(true) the count is 4294967296, and this
        // subtraction brings it back to 0.
        long j = this.activeCount - 4294967296L;
        this.activeCount = j;
        if (j > 0) {
            return;
        }
        if (this.shutdownRequested) {
            shutdown();
        }
    }

    /**
     * Returns false when no queue exists yet or it is empty, so a caller can loop until false to
     * drain it, with at most one task run per call.
     */
    public final boolean runNextTask() {
        Object dispatchTask;
        TaskQueue taskQueue = this.queue;
        if (taskQueue != null) {
            if (taskQueue.isEmpty()) {
                dispatchTask = null;
            } else {
                dispatchTask = taskQueue.removeFirst();
            }
            QueuedTask task = (QueuedTask) dispatchTask;
            if (task != null) {
                task.run();
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public final v6 limitedParallelism(int i) {
        Bo.f(i);
        return this;
    }

    public abstract void shutdown();

    public void dispatchDelayed(long j, DelayedTask delayedTask) {
        p7.r.Q(j, delayedTask);
    }

    public final void incrementUseCount(boolean z) {
        this.activeCount += z ? 4294967296L : 1L;
        if (z) {
            return;
        }
        this.shutdownRequested = true;
    }
}
