/*
 * Holds an IBinder and returns it from asBinder, so the object can be passed where an IInterface
 * is expected.
 */
package app.core;

import android.os.IBinder;
import android.os.IInterface;

public final class SigningKeyProxy implements SigningKey, IInterface {
    public final IBinder binderObject;

    public SigningKeyProxy(final IBinder binderObject) {
        this.binderObject = binderObject;
    }

    @Override
    public final IBinder asBinder() {
        return this.binderObject;
    }
}
