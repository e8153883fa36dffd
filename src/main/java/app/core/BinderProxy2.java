package app.core;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BinderProxy2 implements IInterface {
	public final IBinder binder;
	public final String descriptor;
	public final int kind;

	/**
	 * kind has no effect on asBinder; every kind returns the same binder.
	 */
	public BinderProxy2(IBinder binder, String descriptor, int kind) {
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

	/**
	 * Both helpers write the interface token first, because the receiving stub checks the
	 * descriptor before reading arguments.
	 */
	public Parcel obtainParcel() {
		Parcel data = Parcel.obtain();
		data.writeInterfaceToken(this.descriptor);
		return data;
	}

	public Parcel obtainParcelWithToken() {
		Parcel _data = Parcel.obtain();
		_data.writeInterfaceToken(this.descriptor);
		return _data;
	}

	/**
	 * data is always recycled here. The caller owns the returned reply and must recycle it. On a
	 * RuntimeException, including one rethrown by readException, the reply is recycled before
	 * rethrowing.
	 */
	public Parcel transactForResult(int code, Parcel data) throws RemoteException {
		Parcel _reply =null;
		try {
			_reply = Parcel.obtain();
			try {
				binder.transact(code, data, _reply, 0);
				_reply.readException();
			} catch (RuntimeException e) {
				_reply.recycle();
				throw e;
			}
		} finally {
			data.recycle();
		}
		return _reply;
	}
	public Parcel transactWithResult(int code, Parcel data) throws RemoteException{
		Parcel _reply =null;
		try {
			_reply =  Parcel.obtain();
			try {
				binder.transact(code, data, _reply, 0);
				_reply.readException();
			} catch (RuntimeException e) {
				_reply.recycle();
				throw e;
			}
		} finally {
			data.recycle();
		}
		return _reply;
	}

	/**
	 * Flag 1 is FLAG_ONEWAY, so the call returns without waiting and no reply parcel exists.
	 */
	public void transactOneway(int code, Parcel data) throws RemoteException {
		try {
			binder.transact(code, data, null, 1);
		} finally {
			data.recycle();
		}
	}

}
