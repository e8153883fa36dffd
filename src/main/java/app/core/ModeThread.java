/*
 * Thread whose work depends on the constructor used. A name alone gives mode 0, a watchdog loop
 * that fires expired WatchedTimeout entries. A Runnable gives mode 1, which runs it at priority 9.
 * A thread group with a name gives mode 2, which idles at priority 19 until interrupted.
 */
package app.core;

import android.os.Process;

public final class ModeThread extends Thread
{
    public final int mode;

    public ModeThread(final String s) {
        super(s);
        this.mode = 0;
    }

    public ModeThread(final Runnable runnable) {
        super(runnable);
        this.mode = 1;
    }

    public ModeThread(final ThreadGroup threadGroup, final String s) {
        super(threadGroup, s);
        this.mode = 2;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                // Fires expired timeouts until the queue runs empty
                while (true) {
                    try {
                        while (true) {
                            final WatchedTimeout timeout;
                            // Waiting for the next timeout happens under the WatchedTimeout class
                            // lock, so head and the queue are read and changed by one thread at a
                            // time.
                            synchronized (WatchedTimeout.class) {
                                final WatchedTimeout head = WatchedTimeout.head;
                                timeout = HeaderUtils.awaitTimeout();
                                // Getting the head itself back from awaitTimeout ends the loop;
                                // head is cleared before the thread returns.
                                if (timeout == WatchedTimeout.head) {
                                    WatchedTimeout.head = null;
                                    return;
                                }
                            }
                            // A null result means no timeout expired yet, so the loop waits again.
                            if (timeout != null) {
                                // timedOut runs after the lock is released, so the callback never
                                // holds WatchedTimeout.class.
                                timeout.timedOut();
                            }
                        }
                    }
                    catch (final InterruptedException ex) {}
                }
            }
            case 1: {
                // setThreadPriority sets the calling thread's Linux nice value; the higher the
                // number, the lower the priority.
                Process.setThreadPriority(9);
                super.run();
                return;
            }
            default: {
                Process.setThreadPriority(19);
                // The inner loop waits again after any wakeup, so the thread leaves only through
                // an InterruptedException.
                synchronized (this) {
                    try {
                        while (true) {
                            this.wait();
                        }
                    }
                    catch (final InterruptedException ex2) {}
                }
                return;
            }
        }
    }
}
