/*
 * JobSupport subclass that, when constructed, links to a parent job and records once whether any
 * job along that link chain reports isCompletedLeaf. Its own isCompletedLeaf then returns that
 * fixed answer, and it always reports itself as scoped.
 */
package app.core;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class RootJob extends JobSupport {
    public final boolean completed;

    @Override
    public final boolean isScoped() {
        return true;
    }

    public RootJob(JobHandle jobHandle) {
        super(true);
        initParentJob(jobHandle);
        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = JobSupport.stateUpdater;
        // Read after initParentJob, so it sees the state that call left. A state that is not an
        // IncompleteNode has no link to follow, and completed becomes false.
        JobStateRef incomingChild = (JobStateRef) atomicReferenceFieldUpdater.get(this);
        ChildLink childLink = incomingChild instanceof IncompleteNode ? (IncompleteNode) incomingChild : null;
        if (childLink == null) {
            this.completed = false;
            return;
        }
        // Walks up the chain of linked jobs until one reports true
        while (true) {
            JobSupport childJob = childLink.getChildJob();
            if (childJob.isCompletedLeaf()) {
                this.completed = true;
                return;
            }
            JobStateRef jobNode = (JobStateRef) atomicReferenceFieldUpdater.get(childJob);
            childLink = jobNode instanceof IncompleteNode ? (IncompleteNode) jobNode : null;
            if (childLink == null) {
                this.completed = false;
                return;
            }
        }
    }


    @Override
    public final boolean isCompletedLeaf() {
        return this.completed;
    }
}
