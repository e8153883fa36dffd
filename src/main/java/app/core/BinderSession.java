package app.core;

import android.os.IBinder;

public final class BinderSession
        extends BinderProxyBase
        implements RemoteServiceInterface {

    /**
     * Passes all three arguments unchanged to BinderProxyBase and adds no behavior.
     */
    public BinderSession(IBinder iBinder,
                         String adUnitId,
                         int adFormatType) {
        super(iBinder, adUnitId, adFormatType);
    }
}
