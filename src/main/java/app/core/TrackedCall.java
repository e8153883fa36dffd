/*
 * Request whose removal callback also drops the removed item from its own pending set, after the
 * base handling runs.
 */
package app.core;

public final class TrackedCall extends Request {
	public final PendingSet pending = new PendingSet();

	public TrackedCall(Session session, String name, Listener listener) {
		super(session, name, listener);
	}

	@Override
	public final void onRemoved(RecyclerItem item) {
		super.onRemoved(item);
		pending.remove(item);
	}
}
