/*
 * Lock-free queue whose items live in a current LockFreeNode held in an atomic field. Each
 * operation works on the current node. When the node refuses, the operation swaps in cur.copy()
 * with compare-and-set and retries on the newer node.
 */
package app.core;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class LockFreeQueue {
    public static final AtomicReferenceFieldUpdater curUpdater = AtomicReferenceFieldUpdater.newUpdater(LockFreeQueue.class, Object.class, "_cur$volatile");
    private volatile Object _cur$volatile;

    public LockFreeQueue() {
        _cur$volatile = new LockFreeNode(8, false);
    }

    public final boolean offer(Object item) {
        while (true) {
            AtomicReferenceFieldUpdater updater = curUpdater;
            LockFreeNode cur = (LockFreeNode) updater.get(this);
            int addResult = cur.tryAddLast(item);
            // A tryAddLast result of 0 means the item was added. A result of 1 means the node must
            // be replaced by its copy before retrying. A result of 2 rejects the item, and offer
            // returns false.
            if (addResult != 0) {
                if (addResult == 1) {
                    LockFreeNode next = cur.copy();
                    // Retries the swap only while this node is still current. If another thread
                    // has already replaced it, the outer loop retries on the newer node.
                    while (!updater.compareAndSet(this, cur, next)) {
                        if (updater.get(this) != cur) {
                            break;
                        }
                    }
                } else if (addResult == 2) {
                    return false;
                }
            } else {
                return true;
            }
        }
    }

    public final void close() {
        Object applyResult;
        while (true) {
            AtomicReferenceFieldUpdater updater = curUpdater;
            LockFreeNode cur = (LockFreeNode) updater.get(this);
            // Closes the current node; repeated calls are harmless. A node that is being replaced
            // cannot be closed, so the loop moves on to its copy.
            if (cur.close()) {
                return;
            }
            LockFreeNode next = cur.copy();

            do {
                if (updater.compareAndSet(this, cur, next)) {
                    break;
                }
                applyResult = updater.get(this);
            } while (applyResult == cur);
        }
    }

    public final int size() {
        AtomicReferenceFieldUpdater updater = curUpdater;
        LockFreeNode cur = (LockFreeNode) updater.get(this);
        long state = LockFreeNode.stateUpdater.get(cur);
        // Two 30-bit indices are packed into the state: bits 0-29 and bits 30-59
        return ((int) ((state & 0xfffffffc0000000L) >> 30) - (int) (0x3fffffffL & state)) & 0x3fffffff;
    }

    public final Object removeFirstOrNull() {
        while (true) {
            AtomicReferenceFieldUpdater updater = curUpdater;
            LockFreeNode cur = (LockFreeNode) updater.get(this);
            Object result = cur.removeFirst();
            // The EMPTY sentinel marks a node that cannot serve the removal, so that node is
            // replaced by its copy and the removal is retried. Any other result is returned.
            if (result != LockFreeNode.EMPTY) {
                return result;
            }
            LockFreeNode next = cur.copy();
            while (!updater.compareAndSet(this, cur, next)) {
                if (updater.get(this) != cur) {
                    break;
                }
            }
        }
    }
}
