/*
 * Node of a circular doubly linked list of byte buffers, each holding readable bytes in data[pos,
 * limit). Only segments built by the no-argument constructor own a fresh 8192-byte array, and only
 * those are accepted as a writeTo target. sharedCopy returns a non-owning view over the same array
 * and flags the source shared, so neither one is compacted in place.
 */
package app.core;

public final class Segment {

    public final boolean owner;
    public final byte[] data;
    public int limit;
    public boolean shared;
    public Segment prev;
    public Segment next;
    public int pos;

    /**
     * Unlinks this node by joining its neighbors and returns its successor, or null when it was
     * linked only to itself; both links must be set.
     */
    public final Segment pop() {
        Segment segment = this.next;
        if (segment == this) {
            segment = null;
        }
        Segment segment2 = this.prev;
        Arrays2.checkNotNull(segment2);
        segment2.next = this.next;
        Segment segment3 = this.next;
        Arrays2.checkNotNull(segment3);
        segment3.prev = this.prev;
        this.next = null;
        this.prev = null;
        return segment;
    }

    /**
     * Inserts the segment right after this one; this must already be in a list, even one linked
     * only to itself.
     */
    public final void push(Segment segment) {
        segment.prev = this;
        segment.next = this.next;
        Segment segment2 = this.next;
        Arrays2.checkNotNull(segment2);
        segment2.prev = segment;
        this.next = segment;
    }

    public final Segment sharedCopy() {
        this.shared = true;
        return new Segment(this.data, this.pos, this.limit, true);
    }

    // Moves i bytes into the given segment, compacting it first when they would not fit
    public final void writeTo(Segment segment, int i) {
        if (!segment.owner) {
            throw new IllegalStateException("only owner can write".toString());
        }
        // Compaction example: a target with pos 5000 and limit 8000 would need index 9000 for i
        // 1000, so its 3000 unread bytes move to index 0 and limit becomes 3000; the copy then
        // ends at 4000.
        if (segment.limit + i > 8192) {
            // A shared array can't be shifted, since other segments index into the same bytes.
            if (segment.shared) {
                throw new IllegalArgumentException();
            }
            if ((segment.limit + i) - segment.pos > 8192) {
                throw new IllegalArgumentException();
            }
            Buffers.copyInto(0, segment.pos, segment.limit, segment.data, segment.data);
            segment.limit -= segment.pos;
            segment.pos = 0;
        }
        Buffers.copyInto(segment.limit, this.pos, this.pos + i, this.data, segment.data);
        segment.limit += i;
        this.pos += i;
    }

    public Segment(byte[] data, int pos, int limit, boolean shared) {
        Arrays2.checkNotNullParameter(data, "data");
        this.data = data;
        this.pos = pos;
        this.limit = limit;
        this.shared = shared;
        this.owner = false;
    }

    public Segment() {
        this.data = new byte[8192];
        this.owner = true;
        this.shared = false;
    }
}
