package app.core;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * The Shizuku client: the service binder once received, the cached permission and the
 * permission-result listeners (ShizukuListener holders).
 */
public final class ShizukuBinder {
    /**
     * Null until the service binder arrives. Before that, newProcess throws IllegalStateException.
     */
    public static ShizukuService binder;
    public static boolean permissionGranted;
    public static final List listeners = new ArrayList();

    /** True when the service binder was received and is alive. */
    public static boolean pingBinder() {
        ShizukuService service = binder;
        // pingBinder is false once the remote process has died, even while binder is still set.
        return service != null && service.asBinder().pingBinder();
    }

    /** Starts a process through the service (transaction 7: command, environment, directory). */
    public static RemoteProcess newProcess(String dir, String[] cmd) {
        ShizukuService service = binder;
        if (service == null) {
            throw new IllegalStateException("binder haven't been received");
        }
        // The cast holds only when the service is a ShizukuServiceProxy.
        IBinder remote = ((ShizukuServiceProxy) service).remote;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The write order has to match the service's read order: token, command, environment
            // (null here), directory.
            data.writeInterfaceToken("moe.shizuku.server.IShizukuService");
            data.writeStringArray(cmd);
            data.writeStringArray(null);
            data.writeString(dir);
            if (!remote.transact(7, data, reply, 0)) {
                int ignoredCode = TransactionCodes.defaultCode;
            }
            // Rethrows an exception that the service wrote into the reply, before the binder is
            // read.
            reply.readException();
            RemoteProcess process = new RemoteProcess();
            process.binder = new RemoteProcessProxy(reply.readStrongBinder());
            return process;
        } catch (RemoteException e) {
            // Wrapped unchecked, so callers need no throws clause.
            throw new RuntimeException(e);
        } finally {
            // Both parcels go back to the pool on every path, including throws.
            reply.recycle();
            data.recycle();
        }
    }
}
