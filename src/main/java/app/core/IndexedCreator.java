/*
 * Rebuilds a RemoteProcess from a parcel; index is stored but has no effect on the result.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

/** Parcelable creators by index. 1: RemoteProcess, read back from its binder. */
public final class IndexedCreator implements Parcelable.Creator {
    public final int index;

    public IndexedCreator(int index) {
        this.index = index;
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        RemoteProcess process = new RemoteProcess();
        // The parcel must hold a strong binder at its current read position; that binder alone
        // becomes the process's proxy.
        process.binder = new RemoteProcessProxy(in.readStrongBinder());
        return process;
    }

    @Override
    public final Object[] newArray(int size) {
        return new RemoteProcess[size];
    }
}
