/*
 * Exposes segment creation as a two-argument function object: invoke takes an id and the previous
 * segment and returns a new Segment linked after it.
 */
package app.core;

// Function reference to createSegment: builds the segment that follows the
// given one.
public final class SegmentFactory extends FunctionReferenceBase implements MatchResolver {
    public static final SegmentFactory INSTANCE = new SegmentFactory(2, SegmentSource.class, "createSegment",
            "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1);

    @Override
    public Object invoke(Object pointer, Object next) {
        // The id may arrive as any boxed Number and is read as a long; the third Segment argument
        // is always 0.
        long id = ((Number) pointer).longValue();
        Segment prev = (Segment) next;
        int segmentSize = SegmentSource.SEGMENT_SIZE;
        return new Segment(id, prev, 0);
    }

    public SegmentFactory(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
