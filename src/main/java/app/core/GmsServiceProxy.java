/*
 * Client-side binder proxy that sends a service request to the remote IGmsServiceBroker interface.
 * requestService writes the interface token, the callbacks binder, a presence flag and the request
 * into one parcel. It then makes transaction 46 and rethrows any exception that the remote side
 * wrote into the reply.
 */
package app.core;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class GmsServiceProxy implements ServiceInterface2 {
    public final IBinder remote;

    public GmsServiceProxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    public final void requestService(ServiceCallbacks callbacks, ServiceRequest request) {
        try {
            Parcel obtain = Parcel.obtain();
            Parcel obtain2 = Parcel.obtain();
            try {
                obtain.writeInterfaceToken("com.google.android.gms.common.internal.IGmsServiceBroker");
                obtain.writeStrongBinder(callbacks);
                // The flag 1 comes before the request, as generated AIDL stubs write it for a
                // non-null parcelable argument.
                obtain.writeInt(1);
                ServiceRequestWriter.write(request, obtain, 0);
                this.remote.transact(46, obtain, obtain2, 0);
                obtain2.readException();
            } finally {
                obtain2.recycle();
                obtain.recycle();
            }
        } catch (RemoteException e) {
            // The binder failure is passed on without being declared
            throw sneakyThrow(e);
        }
    }

    /**
     * Casts to an unchecked type parameter so that a checked exception is thrown without a throws
     * clause; the return type only lets the caller write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
