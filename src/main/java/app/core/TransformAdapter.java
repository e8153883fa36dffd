/*
 * Function1 adapter that forwards each invoke to one of three Transformations helpers, picked by
 * type. Each call gets the MediatorLiveData result, the stored function object and the input, and
 * invoke returns the helper's result.
 */
package app.core;

import androidx.arch.core.util.Function;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Transformations;

public final class TransformAdapter implements Function1 {
    public final int type;

    public final Object jsFunction;
    public final MediatorLiveData result;

    public TransformAdapter(final MediatorLiveData result, final Object jsFunction, final int type) {
        this.type = type;
        this.result = result;
        this.jsFunction = jsFunction;
    }

    @Override
    public final Object invoke(final Object o) {
        // Type 0 casts the stored object to Function1, 1 to TransformCallback, and any other value
        // to Function; a stored object of the wrong kind throws ClassCastException here.
        switch (this.type) {
            case 0: {
                return Transformations.a(this.result, (Function1) this.jsFunction, o);
            }
            case 1: {
                return Transformations.d(this.result, (TransformCallback) this.jsFunction, o);
            }
            default: {
                return Transformations.b(this.result, (Function) this.jsFunction, o);
            }
        }
    }
}
