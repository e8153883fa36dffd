/*
 * Coordinates a primary image request and a secondary request that starts only after the primary
 * fails, and presents both to an optional parent as one request. Each child has a state code
 * guarded by the lock. begin starts only the primary. A primary failure marks it failed and begins
 * the secondary, while a secondary failure is reported up to the parent. canClear, canSetResource
 * and canNotifyStatus ask the parent first, then decide which child may act. Both request fields
 * must be set before use, since the methods dereference them.
 */
package app.core;

public final class LinkedRequestCoordinator implements RequestParent, ImageRequest {
    /**
     * Monitor held for every read and write of the two state fields.
     */
    public final Object lock;
    public final RequestParent parent;
    public volatile ImageRequest primaryRequest;
    // States: 1 running, 2 paused, 3 cleared, 4 complete, 5 failed
    public int primaryState = 3;
    public volatile ImageRequest secondaryRequest;
    public int secondaryState = 3;

    public LinkedRequestCoordinator(Object obj, RequestParent parent) {
        this.lock = obj;
        this.parent = parent;
    }

    @Override
    public final boolean hasAnyResource() {
        boolean z;
        synchronized (this.lock) {
            z = this.primaryRequest.hasAnyResource() || this.secondaryRequest.hasAnyResource();
        }
        return z;
    }

    @Override
    public final RequestParent getRoot() {
        RequestParent root;
        synchronized (this.lock) {
            // Walks up to the topmost coordinator; without a parent, this one is the root.
            root = this.parent != null ? this.parent.getRoot() : this;
        }
        return root;
    }

    @Override
    public final void pause() {
        synchronized (this.lock) {
            // Only running children are paused; a child in any other state keeps that state.
            if (this.primaryState == 1) {
                this.primaryState = 2;
                this.primaryRequest.pause();
            }
            if (this.secondaryState == 1) {
                this.secondaryState = 2;
                this.secondaryRequest.pause();
            }
        }
    }

    @Override
    public final void clear() {
        synchronized (this.lock) {
            // The primary is always cleared, and the secondary only if it is not already cleared.
            this.primaryState = 3;
            this.primaryRequest.clear();
            if (this.secondaryState != 3) {
                this.secondaryState = 3;
                this.secondaryRequest.clear();
            }
        }
    }

    @Override
    public final boolean canClear(ImageRequest request) {
        boolean z;
        synchronized (this.lock) {
            // If the parent refuses, nothing may be cleared. Otherwise the primary may clear until
            // it fails, and after that only the secondary may, once it has completed or failed;
            // with primary 5 and secondary 1, canClear(secondary) is false.
            if (this.parent == null || this.parent.canClear(this)) {
                if (this.primaryState != 5) {
                    z = request.equals(this.primaryRequest);
                } else {
                    z = request.equals(this.secondaryRequest) && (this.secondaryState == 4 || this.secondaryState == 5);
                }
            } else {
                z = false;
            }
        }
        return z;
    }

    @Override
    public final void onRequestFailed(ImageRequest request) {
        synchronized (this.lock) {
            // A secondary failure ends the chain, so the parent is told that this coordinator
            // failed.
            if (request.equals(this.secondaryRequest)) {
                this.secondaryState = 5;
                if (this.parent != null) {
                    this.parent.onRequestFailed(this);
                }
            } else {
                // The primary request failed, so the secondary one is started
                this.primaryState = 5;
                // This check stops a repeated primary failure from beginning a secondary that is
                // already running.
                if (this.secondaryState != 1) {
                    this.secondaryState = 1;
                    this.secondaryRequest.begin();
                }
            }
        }
    }

    @Override
    public final boolean isCleared() {
        boolean z;
        synchronized (this.lock) {
            // Counts as cleared only when both children are; a failed primary with a cleared
            // secondary does not count.
            z = this.primaryState == 3 && this.secondaryState == 3;
        }
        return z;
    }

    @Override
    public final boolean isEquivalentTo(ImageRequest request) {
        boolean z = false;
        // Only another coordinator can be equivalent, and both children must match position by
        // position.
        if (!(request instanceof LinkedRequestCoordinator)) {
            return z;
        }
        LinkedRequestCoordinator linkedRequestCoordinator = (LinkedRequestCoordinator) request;
        return this.primaryRequest.isEquivalentTo(linkedRequestCoordinator.primaryRequest) && this.secondaryRequest.isEquivalentTo(linkedRequestCoordinator.secondaryRequest);
    }

    @Override
    public final void onRequestSuccess(ImageRequest request) {
        synchronized (this.lock) {
            // A request that is neither child changes no state but still causes the parent to be
            // notified.
            if (request.equals(this.primaryRequest)) {
                this.primaryState = 4;
            } else if (request.equals(this.secondaryRequest)) {
                this.secondaryState = 4;
            }
            if (this.parent != null) {
                this.parent.onRequestSuccess(this);
            }
        }
    }

    @Override
    public final void begin() {
        synchronized (this.lock) {
            // Repeated begin calls while running do nothing, and the secondary is never started
            // from here.
            if (this.primaryState != 1) {
                this.primaryState = 1;
                this.primaryRequest.begin();
            }
        }
    }

    @Override
    public final boolean isRunning() {
        boolean z;
        synchronized (this.lock) {
            z = this.primaryState == 1 || this.secondaryState == 1;
        }
        return z;
    }

    @Override
    public final boolean canNotifyStatus(ImageRequest request) {
        boolean z;
        synchronized (this.lock) {
            // Status may be reported unless a parent forbids it; the requesting child itself is
            // not checked.
            z = this.parent == null || this.parent.canNotifyStatus(this);
        }
        return z;
    }

    @Override
    public final boolean isComplete() {
        boolean z;
        synchronized (this.lock) {
            // Completion of either child counts as completion of the whole.
            z = this.primaryState == 4 || this.secondaryState == 4;
        }
        return z;
    }

    @Override
    public final boolean canSetResource(ImageRequest request) {
        boolean z;
        synchronized (this.lock) {
            // The primary passes this check, and the fallback once the primary has failed.
            z = (this.parent == null || this.parent.canSetResource(this)) && (request.equals(this.primaryRequest) || (this.primaryState == 5 && request.equals(this.secondaryRequest)));
        }
        return z;
    }
}
