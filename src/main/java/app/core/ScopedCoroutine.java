/*
 * Coroutine that runs inside a scope and resumes a stored completion continuation when it
 * finishes. afterCompletion resumes the completion through its interceptor with cancellable
 * semantics, while afterResume resumes it directly.
 */
package app.core;

public class ScopedCoroutine extends BaseCoroutine implements StackFrame {
    public final Continuation completion;

    public ScopedCoroutine(Continuation continuation, CoroutineContext coroutineContext) {
        super(coroutineContext, true);
        this.completion = continuation;
    }

    @Override
    public final boolean isScoped() {
        return true;
    }

    @Override
    public final StackFrame getCallerFrame() {
        Continuation continuation = this.completion;
        // The completion is exposed as the caller frame only when it is a StackFrame; otherwise
        // the frame chain ends with null.
        if (continuation instanceof StackFrame) {
            return (StackFrame) continuation;
        }
        return null;
    }

    @Override
    public void afterCompletion(Object obj) {
        Preconditions.resumeCancellableWith(AppHelpers.intercept(this.completion), Util.toState(obj), null);
    }

    @Override
    public void afterResume(Object obj) {
        this.completion.resumeWith(Util.toState(obj));
    }
}
