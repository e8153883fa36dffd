package app.core;

import android.os.IInterface;

/** The remote process interface (moe.shizuku.server.IRemoteProcess); its proxy is RemoteProcessProxy. */
public interface RemoteProcessHandle extends IInterface {
}
