package app.core;

// Base for continuations with restricted suspension: the completion must run
// in the empty coroutine context, and so does this continuation.
public abstract class RestrictedContinuation extends CreatableContinuation {

    public RestrictedContinuation(Continuation completion) {
        super(completion);
        Continuation outerCompletion = completion;
        // A null completion is accepted. Any context other than EmptyContext.INSTANCE throws
        // IllegalArgumentException after the superclass constructor has run.
        if (outerCompletion != null && outerCompletion.getContext() != EmptyContext.INSTANCE) {
            StringBuilder messageBuilder = new StringBuilder();
            messageBuilder.append("Coroutines with restricted suspension must have EmptyCoroutineContext");
            IllegalArgumentException ex = new IllegalArgumentException(messageBuilder.toString());
            throw ex;
        }
    }

    @Override
    public CoroutineContext getContext() {
        // Restricted suspension: context is always empty.
        return EmptyContext.INSTANCE;
    }
}
