package app.core;

import android.os.IBinder;

public final class BinderSession
        extends BinderProxy2
        implements RemoteServiceInterface {

    /**
     * Passes all three arguments unchanged to BinderProxy2 and adds no behavior.
     */
    public BinderSession(IBinder iBinder,
                         String adUnitId,
                         int adFormatType) {
        super(iBinder, adUnitId, adFormatType);
    }
}
