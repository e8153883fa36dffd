package app.core;

/** An interceptor for {@link Continuation} instances that are associated to a coroutine. */
public interface ContinuationInterceptor extends ContextElement {

    /**
     * Interface constant equal to zero; no method declared here uses it.
     */
    int NONE = 0;

    public Continuation interceptContinuation(Continuation continuation);

    public void releaseInterceptedContinuation(Continuation continuation);

}
