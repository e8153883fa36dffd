/*
 * Immutable pair of long start and end values, set once at construction.
 */
package app.core;

public final class TimeWindow {
    public final long end;
    public final long start;
    public TimeWindow(long start, long end) {
        this.start = start;
        this.end = end;
    }
}
