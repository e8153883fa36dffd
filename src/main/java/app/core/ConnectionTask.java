/*
 * Runs one of several background jobs, chosen by kind, against the object held in target: trimming
 * a disk cache and rebuilding its journal, pinging an HTTP/2 peer, cleaning up a connection pool,
 * or invoking a Callable2. runOnce returns a delay in nanoseconds. Every kind but the pool cleanup
 * returns -1. The cleanup returns 0 after an eviction attempt, the time until the oldest idle
 * connection expires, the full keep-alive, or -1 for an empty pool. Each branch casts target
 * without a check, so kind must match target's type.
 */
package app.core;

import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class ConnectionTask extends NamedItem {

    /**
     * Selects the branch in runOnce: 0 is the disk cache job, 1 the ping, 2 the pool cleanup, and
     * any other value treats target as a Callable2.
     */
    public final int kind;
    public final Object target;

    public ConnectionTask(final Object target, final String name, final int tag) {
        super(name, true);
        this.kind = tag;
        this.target = target;
    }

    @Override
    public final long runOnce() {
        switch (this.kind) {
            case 0:
                // Trim the cache and rebuild its journal when required.
                DiskCache cache = (DiskCache) this.target;
                synchronized (((DiskCache) this.target)) {
                    cache = (DiskCache) this.target;
                    // Skips all work on a cache that is not yet initialized or is already closed;
                    // everything here runs under the cache's lock.
                    if (cache.initialized && !cache.closed) {
                        try {
                            ((DiskCache) this.target).trimToSize();
                        } catch (IOException e) {
                            cache = (DiskCache) this.target;
                            cache.hasIoError = true;
                        }

                        try {
                            DiskCache rebuilt;
                            // redundantOpCount is reset only when the rebuild completes without
                            // throwing.
                            if (((DiskCache) this.target).journalRebuildRequired()) {
                                ((DiskCache) this.target).rebuildJournal();
                                rebuilt = (DiskCache) this.target;
                                rebuilt.redundantOpCount = 0;
                            }
                        } catch (IOException e) {
                            // On a rebuild failure the flag is set and journalSink is replaced by
                            // a buffered sink over an IoFailure, so later journal writes go there
                            // instead of the old sink.
                            cache = (DiskCache) this.target;
                            cache.mostRecentTrimFailed = true;
                            cache.journalSink = Preconditions.buffer(new IoFailure());
                        }
                    }
                }
                return -1L;
            case 1:
                // Ping the peer; a write failure fails the connection.
                Http2Connection call = (Http2Connection) this.target;
                try {
                    call.writer.ping(false, 2, 0);
                } catch (IOException e) {
                    call.failConnection(2, 2, e);
                }
                return -1L;
            case 2:
                {
                    // Evict the longest idle connection, or return the delay until the next cleanup.
                    ConnectionPool pool = (ConnectionPool) this.target;
                    long now = System.nanoTime();
                    int idleConnectionCount = 0;
                    // Starting at Long.MIN_VALUE lets the first idle connection always become the
                    // candidate.
                    long longestIdleDurationNs = Long.MIN_VALUE;
                    RealConnection longestIdleConnection = null;
                    int inUseConnectionCount = 0;
                    for (RealConnection connection : (ConcurrentLinkedQueue<RealConnection>) pool.connections) {
                        Preconditions.checkValue(connection, "connection");
                        synchronized (connection) {
                            // A connection that still has allocations after pruning counts as in
                            // use. The rest count as idle and are compared by time elapsed since
                            // idleAtNanos.
                            if (pool.pruneAndGetAllocationCount(connection, now) > 0) {
                                inUseConnectionCount++;
                            } else {
                                idleConnectionCount++;
                                long idleDurationNs = now - connection.idleAtNanos;
                                if (idleDurationNs > longestIdleDurationNs) {
                                    longestIdleConnection = connection;
                                    longestIdleDurationNs = idleDurationNs;
                                }
                            }
                        }
                    }
                    long delay = pool.keepAliveDurationNs;
                    // Nothing is evicted while the oldest idle connection is younger than the
                    // keep-alive and the idle count is within maxIdleConnections. Example: with a
                    // 300 s keep-alive and one idle connection idle for 120 s, the delay is 180 s.
                    // With no idle but some in-use connections, it is the full 300 s. With an
                    // empty pool, it is -1.
                    if (longestIdleDurationNs < delay && idleConnectionCount <= pool.maxIdleConnections) {
                        if (idleConnectionCount > 0) {
                            delay -= longestIdleDurationNs;
                        } else if (inUseConnectionCount <= 0) {
                            delay = -1L;
                        }
                    } else {
                        // This branch is reached when the oldest idle time reaches the keep-alive
                        // or the idle count exceeds the limit, and it relies on the candidate
                        // found in the loop.
                        Preconditions.checkNotNull(longestIdleConnection);
                        synchronized (longestIdleConnection) {
                            boolean inUse = !longestIdleConnection.allocations.isEmpty();
                            delay = 0L;
                            // idleAtNanos + longestIdleDurationNs equals now only if idleAtNanos
                            // is unchanged since the scan. If it moved, or the connection gained
                            // allocations, the connection is left open and 0 is returned.
                            if (inUse || longestIdleConnection.idleAtNanos + longestIdleDurationNs != now) {
                                return delay;
                            }
                            // The connection is flagged and removed while the lock taken for the
                            // recheck is still held.
                            longestIdleConnection.noNewExchanges = true;
                            pool.connections.remove(longestIdleConnection);
                        }
                        // The socket is closed after the lock is released, and failures while
                        // closing are not propagated.
                        Socket socket = longestIdleConnection.socket;
                        Preconditions.checkNotNull(socket);
                        Util2.closeQuietly(socket);
                        // Once the last connection is gone, every task of the pool's task runner
                        // is cancelled.
                        if (pool.connections.isEmpty()) {
                            pool.taskRunner.cancelAll();
                        }
                    }
                    return delay;
                }
            default:
                {
                    ((Callable2) this.target).invoke();
                    return -1L;
                }
        }
    }

    /**
     * Builds a ping task: kind is fixed at 1, so target is always the Http2Connection passed in.
     */
    public ConnectionTask(final String name, final Http2Connection target) {
        super(name, true);
        this.kind = 1;
        this.target = target;
    }
}
