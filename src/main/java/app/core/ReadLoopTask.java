/*
 * Runs a ReadLoopSource to completion and reports the outcome to its StreamCallback, closing the
 * reader quietly on every path.
 */
package app.core;

import java.io.IOException;

public final class ReadLoopTask implements Callable2 {
    public final StreamCallback owner;
    public final ReadLoopSource source;

    public ReadLoopTask(StreamCallback owner, ReadLoopSource source) {
        this.owner = owner;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        StreamCallback callback = this.owner;
        ReadLoopSource reader = this.source;
        try {
            reader.prepare(this);
            // The loop body is empty: after prepare runs once, read is called repeatedly until it
            // returns false.
            do {
            } while (reader.read(false, this));
        } catch (IOException ioException) {
            // An IOException reports state (2, 2) with the exception and then returns normally.
            // Any other Throwable reports (3, 3) and is rethrown. A clean finish reports (1, 9).
            callback.notifyState(2, 2, ioException);
            Closer.closeQuietly(reader);
            return EmptyResult.INSTANCE;
        } catch (Throwable th) {
            callback.notifyState(3, 3, null);
            Closer.closeQuietly(reader);
            throw th;
        }
        callback.notifyState(1, 9, null);
        Closer.closeQuietly(reader);
        return EmptyResult.INSTANCE;
    }
}
