/*
 * Client-side base for calls to a remote Binder interface. A caller obtains a request Parcel
 * already stamped with the interface descriptor, writes its arguments, then passes it to a
 * transact method, which sends it over the stored binder and recycles the request in every case.
 * Two-way calls hand back a reply Parcel that the caller must recycle, and one-way calls return
 * without a reply.
 */
package app.core;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BinderProxyBase implements IInterface {
	public final IBinder binder;
	public final String descriptor;
	public final int kind;

	public BinderProxyBase(IBinder binder, String descriptor, int kind) {
		this.kind = kind;
		this.binder = binder;
		this.descriptor = descriptor;
	}

	@Override
	public final IBinder asBinder() {
		switch (kind) {
			case 0:
			default:
				return this.binder;
		}
	}

	public Parcel obtainParcel() {
		Parcel data = Parcel.obtain();
		data.writeInterfaceToken(this.descriptor);
		return data;
	}

	public Parcel obtainParcelWithToken() {
		Parcel data = Parcel.obtain();
		data.writeInterfaceToken(this.descriptor);
		return data;
	}

	public Parcel transactForResult(int code, Parcel data) throws RemoteException {
		Parcel reply = null;
		try {
			reply = Parcel.obtain();
			try {
				binder.transact(code, data, reply, 0);
				// readException rethrows an exception that the remote side wrote into the reply,
				// so on success the reply is positioned at the result data.
				reply.readException();
			} catch (RuntimeException e) {
				// The reply is recycled here only when a RuntimeException escapes; on success
				// ownership passes to the caller, while the finally block always recycles the
				// request.
				reply.recycle();
				throw e;
			}
		} finally {
			data.recycle();
		}
		return reply;
	}
	public Parcel transactWithResult(int code, Parcel data) throws RemoteException{
		Parcel reply = null;
		try {
			reply = Parcel.obtain();
			try {
				binder.transact(code, data, reply, 0);
				reply.readException();
			} catch (RuntimeException e) {
				reply.recycle();
				throw e;
			}
		} finally {
			data.recycle();
		}
		return reply;
	}

	/**
	 * FLAG_ONEWAY: the call returns without waiting and no reply parcel exists.
	 */
	public void transactOneway(int code, Parcel data) throws RemoteException {
		try {
			binder.transact(code, data, null, IBinder.FLAG_ONEWAY);
		} finally {
			data.recycle();
		}
	}

}
