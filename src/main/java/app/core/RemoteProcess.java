/*
 * Presents a process running on the far side of a binder as a java.lang.Process. Each operation is
 * a transaction on the remote binder, carrying the process interface token and an operation code,
 * and the reply is checked for a remote exception before any value is read. The input and output
 * streams are fetched once and cached, while the error stream is fetched again on each call. A
 * RemoteException from any call is rethrown as an unchecked RuntimeException.
 */
package app.core;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.ArraySet;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Set;

public final class RemoteProcess extends Process implements Parcelable {

    /**
     * Wrapped by Collections.synchronizedSet, so each single call locks on the set. Iterating over
     * it still needs a manual lock on the set.
     */
    public static final Set activeProcesses = Collections.synchronizedSet(new ArraySet());

    public static final Parcelable.Creator<RemoteProcess> CREATOR = new IndexedCreator(1);

    /**
     * Must be a RemoteProcessProxy, because every transaction method casts it to one to reach the
     * remote binder.
     */
    public RemoteProcessHandle binder;
    public ParcelFileDescriptor.AutoCloseInputStream inputStream;
    public ParcelFileDescriptor.AutoCloseOutputStream outputStream;

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Code 6. Nothing is read back beyond the exception check.
     */
    @Override
    public final void destroy() {
        try {
            RemoteProcessProxy iBinderProxy = (RemoteProcessProxy) this.binder;
            Parcel d = Parcel.obtain();
            Parcel r = Parcel.obtain();
            try {
                d.writeInterfaceToken("moe.shizuku.server.IRemoteProcess");
                boolean hasMore = iBinderProxy.remote.transact(6, d, r, 0);
                if (!hasMore) {
                    int stub = RemoteProcessStub.flag;
                }
                // readException rethrows any exception the remote side wrote into the reply, so a
                // remote error surfaces here before any value is read.
                r.readException();
            } finally {
                // Both parcels come from the pool and are recycled in finally, whether or not the
                // transaction succeeded.
                r.recycle();
                d.recycle();
            }
        } catch (RemoteException err) {
            throw new RuntimeException(err);
        }
    }

    @Override
    public final int exitValue() {
        try {
            RemoteProcessProxy iBinderProxy = (RemoteProcessProxy) this.binder;
            Parcel d = Parcel.obtain();
            Parcel r = Parcel.obtain();
            try {
                d.writeInterfaceToken("moe.shizuku.server.IRemoteProcess");
                // Code 5; the exit value is the int that follows the exception header in the
                // reply.
                boolean hasMore = iBinderProxy.remote.transact(5, d, r, 0);
                if (!hasMore) {
                    int stub = RemoteProcessStub.flag;
                }
                r.readException();
                return r.readInt();
            } finally {
                r.recycle();
                d.recycle();
            }
        } catch (RemoteException err) {
            throw new RuntimeException(err);
        }
    }

    @Override
    public final InputStream getErrorStream() {
        try {
            RemoteProcessProxy iBinderProxy = (RemoteProcessProxy) this.binder;
            Parcel d = Parcel.obtain();
            Parcel r = Parcel.obtain();
            ParcelFileDescriptor pfd;
            try {
                d.writeInterfaceToken("moe.shizuku.server.IRemoteProcess");
                // Code 3. The result is not cached, so each call makes another transaction and
                // wraps a new descriptor.
                boolean hasMore = iBinderProxy.remote.transact(3, d, r, 0);
                if (!hasMore) {
                    int stub = RemoteProcessStub.flag;
                }
                r.readException();
                // A non-zero int marks that a descriptor follows; zero means none was sent and pfd
                // stays null.
                if (r.readInt() != 0) {
                    pfd = ParcelFileDescriptor.CREATOR.createFromParcel(r);
                } else {
                    pfd = null;
                }
            } finally {
                r.recycle();
                d.recycle();
            }
            return new ParcelFileDescriptor.AutoCloseInputStream(pfd);
        } catch (RemoteException err) {
            throw new RuntimeException(err);
        }
    }

    @Override
    public final InputStream getInputStream() {
        // Fetched with code 2 only on the first call; later calls return the same stream object.
        if (this.inputStream == null) {
            try {
                RemoteProcessProxy iBinderProxy = (RemoteProcessProxy) this.binder;
                Parcel d = Parcel.obtain();
                Parcel r = Parcel.obtain();
                ParcelFileDescriptor pfd;
                try {
                    d.writeInterfaceToken("moe.shizuku.server.IRemoteProcess");
                    boolean hasMore = iBinderProxy.remote.transact(2, d, r, 0);
                    if (!hasMore) {
                        int stub = RemoteProcessStub.flag;
                    }
                    r.readException();
                    if (r.readInt() != 0) {
                        pfd = ParcelFileDescriptor.CREATOR.createFromParcel(r);
                    } else {
                        pfd = null;
                    }
                } finally {
                    r.recycle();
                    d.recycle();
                }
                this.inputStream = new ParcelFileDescriptor.AutoCloseInputStream(pfd);
            } catch (RemoteException err) {
                throw new RuntimeException(err);
            }
        }
        return this.inputStream;
    }

    @Override
    public final OutputStream getOutputStream() {
        // Code 1 yields the stream the caller writes into, cached in the same way as the input
        // stream.
        if (outputStream == null) {
            try {
                RemoteProcessProxy iBinderProxy = (RemoteProcessProxy) this.binder;
                Parcel d = Parcel.obtain();
                Parcel r = Parcel.obtain();
                ParcelFileDescriptor pfd;
                try {
                    d.writeInterfaceToken("moe.shizuku.server.IRemoteProcess");
                    boolean hasMore = iBinderProxy.remote.transact(1, d, r, 0);
                    if (!hasMore) {
                        int stub = RemoteProcessStub.flag;
                    }
                    r.readException();
                    if (r.readInt() != 0) {
                        pfd = ParcelFileDescriptor.CREATOR.createFromParcel(r);
                    } else {
                        pfd = null;
                    }
                } finally {
                    r.recycle();
                    d.recycle();
                }
                outputStream = new ParcelFileDescriptor.AutoCloseOutputStream(pfd);
            } catch (RemoteException err) {
                throw new RuntimeException(err);
            }
        }
        return outputStream;
    }

    @Override
    public final int waitFor() {
        try {
            RemoteProcessProxy iBinderProxy = (RemoteProcessProxy) this.binder;
            Parcel d = Parcel.obtain();
            Parcel r = Parcel.obtain();
            try {
                d.writeInterfaceToken("moe.shizuku.server.IRemoteProcess");
                // Code 4; the remote side answers with the int read below.
                boolean hasMore = iBinderProxy.remote.transact(4, d, r, 0);
                if (!hasMore) {
                    int stub = RemoteProcessStub.flag;
                }
                r.readException();
                return r.readInt();
            } finally {
                r.recycle();
                d.recycle();
            }
        } catch (RemoteException err) {
            throw new RuntimeException(err);
        }
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Only the binder goes into the parcel; the cached streams are not written.
        dest.writeStrongBinder(binder.asBinder());
    }
}
