package app.core;

/**
 * Function reference to {@code createSegment}: creates a segment with the given id,
 * linked after the given segment and sharing its queue.
 */
public final class CreateSegmentFunction extends ReceiverFunctionBase implements TwoArgFunction {
    public static final CreateSegmentFunction INSTANCE = new CreateSegmentFunction(2, SegmentFactories.class, "createSegment", "createSegment(JLkotlinx/coroutines/channels/ChannelSegment;)Lkotlinx/coroutines/channels/ChannelSegment;", 1);

    public CreateSegmentFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // The id arrives boxed. Any Number is accepted and narrowed to long.
        long id = ((Number) obj).longValue();
        QueueSegment queueSegment = (QueueSegment) obj2;
        QueueSegment defaultSegment = SegmentFactories.DEFAULT_SEGMENT;
        SegmentChannel queue = queueSegment.queue;
        // The new segment shares its predecessor's queue, so that queue must not be null.
        RuntimeHelpers.checkNotNull(queue);
        return new QueueSegment(id, queueSegment, queue, 0);
    }
}
