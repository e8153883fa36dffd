/*
 * Task that resets one stream of an Http2Connection when pushed headers arrive for it. Running it
 * checks the header list is non-null, writes a reset with code 9 for the stream, then removes the
 * stream id from the connection's currentPushRequests while holding the connection's monitor. The
 * two constructors differ only in the kind they set, and kind only changes the parameter name
 * reported by the null check. An IOException from the writer is swallowed, which also skips the
 * removal.
 */
package app.core;

import java.io.IOException;
import java.util.List;

public final class HeaderTask extends NamedItem {
    // 0 = response headers, 1 = request headers
    public final int kind;
    public final List $headers;
    public final int $streamId;
    public final Http2Connection this$0;

    /**
     * Sets kind 1, the request-header branch.
     */
    public HeaderTask(String name, Http2Connection pgtConnection, int streamId, List headers) {
        super(name, true);
        this.kind = 1;
        this.this$0 = pgtConnection;
        this.$streamId = streamId;
        this.$headers = headers;
    }

    @Override
    public final long runOnce() {
        switch (this.kind) {
            case 0: {
                PushObserver pushObserver = this.this$0.pushObserver;
                List list = this.$headers;
                // Dereferences the observer so a missing one fails with NullPointerException;
                // nothing else uses it.
                pushObserver.getClass();
                Preconditions.checkNotNullParameter(list, "responseHeaders");
                try {
                    // makes the IOException handler legal for the compiler
                    if (false) {
                        throw (IOException) null;
                    }
                    this.this$0.writer.resetStream(this.$streamId, 9);
                    // Locks the connection so this removal is ordered against other code that
                    // synchronizes on the same object.
                    synchronized (this.this$0) {
                        this.this$0.currentPushRequests.remove(Integer.valueOf(this.$streamId));
                    }
                } catch (IOException unused) {
                }
                // Both branches return -1 whether or not the reset succeeded.
                return -1;
            }
            default: {
                PushObserver pushObserver = this.this$0.pushObserver;
                List list = this.$headers;
                pushObserver.getClass();
                Preconditions.checkNotNullParameter(list, "requestHeaders");
                try {
                    // makes the IOException handler legal for the compiler
                    if (false) {
                        throw (IOException) null;
                    }
                    this.this$0.writer.resetStream(this.$streamId, 9);
                    synchronized (this.this$0) {
                        this.this$0.currentPushRequests.remove(Integer.valueOf(this.$streamId));
                    }
                } catch (IOException unused) {
                }
                return -1;
            }
        }
    }

    /**
     * The isResponse value is never read; calling this overload is what selects kind 0.
     */
    public HeaderTask(String name, Http2Connection pgtConnection, int streamId, List headers, boolean isResponse) {
        super(name, true);
        this.kind = 0;
        this.this$0 = pgtConnection;
        this.$streamId = streamId;
        this.$headers = headers;
    }
}
