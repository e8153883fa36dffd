/*
 * Releases resources either by recycling them in place or by posting them to handler. Requests are
 * handed to handler as RequestTask objects unless recycling is set.
 */
package app.core;

import android.os.Handler;

public final class MessageRelay {

    public Object handler;
    public boolean recycling;

    public MessageRelay(final String code, final boolean b) {
        this.handler = code;
        this.recycling = b;
    }

    public synchronized void release(final Resource resource, final boolean b) {
        // Recycling runs inline only when not already recycling and b is false. The flag is set
        // during recycle, so a nested release on the same thread, allowed by the reentrant lock,
        // is posted as message 1 instead.
        if (!this.recycling && !b) {
            this.recycling = true;
            resource.recycle();
            this.recycling = false;
        } else {
            ((Handler) handler).obtainMessage(1, resource).sendToTarget();
        }
    }

    public void enqueue(final Request4 req) {
        // While recycling is set the request is dropped, and any Throwable from execute is
        // swallowed.
        if (this.recycling) {
            int value = Settings.value;
        } else {
            try {
                ((Dispatcher) handler).execute(new RequestTask(req));
            } catch (Throwable e) {
                int value = Settings.value;
            }

        }
    }

    public MessageRelay() {}
}
