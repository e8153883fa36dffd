/*
 * Client-side binder proxy that packs notification calls into Parcels and sends them as one-way
 * transactions to the object in binder, which must be set before any call. Each method writes the
 * interface token and then its arguments in a fixed order. The receiver must read them in that
 * order and map codes 1, 2 and 3 to notify, cancel and cancelAll.
 */
package app.core;

import android.app.Notification;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class NotificationServiceProxy implements INotificationService {

    public IBinder binder;

    @Override
    public final IBinder asBinder() {
        return binder;
    }

    @Override
    public final void cancel(String str, int id, String str2) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            obtain.writeInterfaceToken(INotificationService.DESCRIPTOR);
            obtain.writeString(str);
            obtain.writeInt(id);
            obtain.writeString(str2);
            // Flag 1 is IBinder.FLAG_ONEWAY, so the call returns without waiting; no reply Parcel
            // is passed and remote failures are not reported back.
            binder.transact(2, obtain, null, 1);
        } finally {
            // Recycling in finally returns the pooled Parcel even when transact throws.
            obtain.recycle();
        }
    }

    @Override
    public final void cancelAll(String str) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            obtain.writeInterfaceToken(INotificationService.DESCRIPTOR);
            obtain.writeString(str);
            binder.transact(3, obtain, null, 1);
        } finally {
            obtain.recycle();
        }
    }

    @Override
    public final void notify(String str, int id, String str2, Notification notification) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            obtain.writeInterfaceToken(INotificationService.DESCRIPTOR);
            obtain.writeString(str);
            obtain.writeInt(id);
            obtain.writeString(str2);
            // A leading 1 or 0 tells the receiver whether a Notification follows, which lets a
            // null be sent.
            if (notification != null) {
                obtain.writeInt(1);
                notification.writeToParcel(obtain, 0);
            } else {
                obtain.writeInt(0);
            }
            binder.transact(1, obtain, null, 1);
        } finally {
            obtain.recycle();
        }
    }
}
