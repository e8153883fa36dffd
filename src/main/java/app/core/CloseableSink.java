/*
 * Wraps a RealSink so writes and flushes go straight to its inner sink until close. After close,
 * writes throw and flushes are ignored. Its timeout is a ForwardingTimeout over the inner sink's
 * timeout, created in the constructor. Close detaches that timeout and sets the RealSink's state.
 */
package app.core;

public final class CloseableSink implements Sink {

    public final RealSink delegate;
    public final ForwardingTimeout timeout;
    public boolean closed;


    @Override
    public final void write(final Buffer source, final long byteCount) {
        Preconditions.checkParameter(source, "source");
        if (this.closed) {
            throw new IllegalStateException("closed".toString());
        }
        long size = source.size;
        byte[] empty = Util2.EMPTY_BYTE_ARRAY;
        // Rejects negative counts and counts above the buffered size. For a source holding 10
        // bytes, a byteCount of 11 throws.
        if (byteCount < 0L || 0L > size || size < byteCount) {
            throw new ArrayIndexOutOfBoundsException();
        }
        this.delegate.sink.write(source, byteCount);
    }


    @Override
    public final void flush() {
        if (!this.closed) {
            this.delegate.sink.flush();
        }

    }

    @Override
    public final Timeout timeout() {
        return this.timeout;
    }


    @Override
    public final void close() {
        // The steps run only once; a second close finds closed already set and does nothing.
        if (!this.closed) {
            this.closed = true;
            RealSink sink = this.delegate;
            // Detach the forwarding timeout from its current delegate.
            ForwardingTimeout forwarding = this.timeout;
            Timeout previous = forwarding.delegate;
            // Swapping in Timeout.NONE makes later calls through this sink's timeout go nowhere,
            // and the old delegate's deadline and timeout are then cleared on the delegate itself.
            forwarding.delegate = Timeout.NONE;
            previous.clearDeadline();
            previous.clearTimeout();
            sink.state = 3;
        }

    }

    public CloseableSink(final RealSink d) {
        this.delegate = d;
        this.timeout = new ForwardingTimeout(d.sink.timeout());
    }

}
