/*
 * Clock that reports elapsed time since boot in nanoseconds, choosing the counter by mode.
 */
package app.core;

import android.os.SystemClock;

public final class MonotonicClock extends JavaNames
{
    @Override
    public final long elapsedNanos() {
        switch (mode) {
            case 0: {
                return SystemClock.elapsedRealtimeNanos();
            }
            default: {
                // Any mode other than 0 scales the millisecond counter, e.g. 1500 ms becomes
                // 1,500,000,000 ns, so precision drops to whole milliseconds.
                return SystemClock.elapsedRealtime() * 1000000L;
            }
        }
    }

    public final int mode;

    public MonotonicClock(final int mode) {
        super();
        this.mode = mode;
    }
}
