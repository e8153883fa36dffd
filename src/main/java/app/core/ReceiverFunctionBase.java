/*
 * Abstract function reference: the first constructor fills in the NO_RECEIVER marker, and the
 * second passes an explicit receiver through to FunctionRef.
 */
package app.core;

public abstract class ReceiverFunctionBase extends FunctionRef {
    public ReceiverFunctionBase(int arity, Class owner, String name, String signature, int flags) {
        super(arity, CallableRef.NO_RECEIVER, owner, name, signature, flags);
    }

    public ReceiverFunctionBase(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }
}
