package app.core;

import android.os.IBinder;
import android.os.IInterface;

public final class BinderProxy3 implements SigningKey, IInterface {
    public final IBinder binderObject;

    public BinderProxy3(final IBinder binderObject) {
        this.binderObject = binderObject;
    }

    @Override
    public final IBinder asBinder() {
        return this.binderObject;
    }
}
