package app.core;

import android.os.IInterface;

/** The Shizuku service interface (moe.shizuku.server.IShizukuService); its proxy is ShizukuServiceProxy. */
public interface ShizukuService extends IInterface {
}
