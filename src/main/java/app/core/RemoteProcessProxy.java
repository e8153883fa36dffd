package app.core;

import android.os.IBinder;

/** Client side of a remote process: RemoteProcess transacts on remote directly. */
public final class RemoteProcessProxy implements RemoteProcessHandle {
    /**
     * asBinder returns this field as it is at call time.
     */
    public IBinder remote;

    public RemoteProcessProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }
}
