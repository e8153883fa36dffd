/*
 * A FailureCause whose active flag is fixed at construction and which never carries a list.
 * getList always returns null, and toString prints Empty{Active} or Empty{New} according to the
 * flag.
 */
package app.core;

public final class EmptyState implements FailureCause {
    public final boolean active;

    public EmptyState(boolean active) {
        this.active = active;
    }

    @Override // app.core.FailureCause
    public final boolean isActive() {
        return this.active;
    }

    @Override // app.core.FailureCause
    public final EmptyResult getList() {
        return null;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Empty{");
        sb.append(this.active ? "Active" : "New");
        sb.append('}');
        return sb.toString();
    }
}
