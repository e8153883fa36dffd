package moe.shizuku.server;

import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;

import app.core.ShizukuBinder;
import app.core.ShizukuListener;
import app.core.ShizukuServiceProxy;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Shizuku service (moe.shizuku.server.IShizukuService), which on a device lives
 * in the Shizuku app, another app. Not started, the service is "not running" (no binder). start()
 * hands the app a live binder; granted says whether this app holds the permission. It answers
 * checkSelfPermission (16), requestPermission (15) and newProcess (7). It runs NO command: a new
 * process only records its command line, has empty output and exits with 0.
 */
public final class ShizukuServer extends Binder {
    public static ShizukuServer running;

    public volatile boolean granted;
    public final List<String[]> commands = new ArrayList<>();

    /** The Shizuku service starts and the app receives its binder. */
    public static ShizukuServer start(boolean granted) {
        ShizukuServer server = new ShizukuServer();
        server.granted = granted;
        running = server;
        ShizukuBinder.binder = new ShizukuServiceProxy(server);
        ShizukuBinder.permissionGranted = false;
        return server;
    }

    /** The Shizuku service is not running. */
    public static void stop() {
        running = null;
        ShizukuBinder.binder = null;
        ShizukuBinder.permissionGranted = false;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        if (code == 7 || code == 15 || code == 16) data.enforceInterface("moe.shizuku.server.IShizukuService");
        switch (code) {
            case 7: {
                String[] cmd = data.createStringArray();
                if (!granted) {
                    reply.writeException(new SecurityException("Permission Denial"));
                    return true;
                }
                synchronized (commands) {
                    commands.add(cmd);
                }
                reply.writeNoException();
                reply.writeStrongBinder(new IdleProcess());
                return true;
            }
            case 15: {
                reply.writeNoException();
                // The user's answer is the current grant; it reaches the app's listeners.
                final int result = granted ? 0 : -1;
                // The request code the app sent is never read: listeners here always get 0, unlike
                // Shizuku, which passes back the app's own code.
                new Handler(Looper.getMainLooper()).post(() -> {
                    for (Object holder : new ArrayList<Object>(ShizukuBinder.listeners)) {
                        ((ShizukuListener) holder).listener.onRequestPermissionResult(0, result);
                    }
                });
                return true;
            }
            case 16:
                reply.writeNoException();
                reply.writeInt(granted ? 1 : 0);
                return true;
            default:
                return false;
        }
    }

    /** A remote process (IRemoteProcess) that ran nothing: empty streams, exit value 0. */
    public static final class IdleProcess extends Binder {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            if (code >= 1 && code <= 6) data.enforceInterface("moe.shizuku.server.IRemoteProcess");
            switch (code) {
                case 1:
                case 2:
                case 3:
                    reply.writeNoException();
                    try {
                        // Unlike a real process's pipes, what the app writes to its input lands in
                        // a temporary file that nothing reads.
                        File empty = File.createTempFile("shizuku-stand-in", code == 1 ? ".in" : ".out");
                        empty.deleteOnExit();
                        ParcelFileDescriptor pfd = ParcelFileDescriptor.open(empty,
                                code == 1 ? ParcelFileDescriptor.MODE_WRITE_ONLY : ParcelFileDescriptor.MODE_READ_ONLY);
                        reply.writeInt(1);
                        // The reply holds its own copy; the service's one is closed.
                        pfd.writeToParcel(reply, 0);
                        pfd.close();
                    } catch (IOException e) {
                        reply.writeInt(0);
                    }
                    return true;
                case 4:
                case 5:
                    reply.writeNoException();
                    reply.writeInt(0);
                    return true;
                case 6:
                    reply.writeNoException();
                    return true;
                default:
                    return false;
            }
        }
    }
}
