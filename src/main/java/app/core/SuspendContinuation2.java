/*
 * Continuation that stores the resumed value in result and sets the top bit of label before
 * calling gv.d again with itself.
 */
package app.core;

import app.core.gv;
import app.core.k6;

public final class SuspendContinuation2 extends BaseContinuation {
    public int label;
    public Object result;
    public ValueBox owner;
    public Caller caller;

    @Override // app.core.BaseContinuation
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit keeps the lower bits: label 0 becomes Integer.MIN_VALUE, and 2
        // becomes Integer.MIN_VALUE + 2.
        this.label |= Integer.MIN_VALUE;
        return gv.d(null, this);
    }

    public SuspendContinuation2(k6 continuation) {
        super(continuation);
    }
}
