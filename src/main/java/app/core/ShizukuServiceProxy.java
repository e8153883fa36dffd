package app.core;

import android.os.IBinder;

/** Client side of the Shizuku service: callers transact on remote directly. */
public final class ShizukuServiceProxy implements ShizukuService {
    /**
     * Public and mutable. asBinder returns whatever binder is stored here at the time of the call.
     */
    public IBinder remote;

    public ShizukuServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }
}
