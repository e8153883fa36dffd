/*
 * Adapts a bound receiver to a one-argument function: invoke casts its argument to Throwable,
 * passes it to the receiver's reportError as an ErrorSink, and returns Unit.
 */
package app.core;

public final class ErrorReporterRef extends ReceiverFunctionBase implements Function1 {
    @Override
    public final Object invoke(Object arg) {
        Throwable throwable = (Throwable) arg;
        ((ErrorSink) this.receiver).reportError(throwable);
        return Unit.INSTANCE;
    }

    public ErrorReporterRef(int arity, Object boundReceiver, Class owner, String name, String signature, int flags) {
        super(arity, boundReceiver, owner, name, signature, flags);
    }
}
