/*
 * Bundles three helpers: removing a response body, filtering hop-by-hop HTTP header names, and an
 * app set ID request sent as a raw binder transaction. getAppSetId builds a request Parcel with an
 * interface token, a flag and an empty header block, then attaches a callback binder that reports
 * to statusListener. It then calls transaction 1 on the service's remote binder and rethrows any
 * failure unchecked.
 */
package app.core;

import android.os.Parcel;

public final class AppSetClient implements RemoteCall {
    public AppSetClient() {
    }

    /**
     * Returns the argument as is when it is null or has no body; otherwise returns a new response
     * built through newBuilder with the body set to null.
     */
    public static final HttpResponse stripBody(HttpResponse response) {
        if ((response != null ? response.body : null) != null) {
            HttpResponseBuilder builder = response.newBuilder();
            builder.body = null;
            response = builder.build();
        }
        return response;
    }

    /**
     * True only when the name matches none of the eight hop-by-hop names through
     * TextUtil.equalsIgnoreCase; e.g. "Upgrade" gives false, "Content-Type" gives true.
     */
    public static boolean isEndToEnd(String header) {
        return !TextUtil.equalsIgnoreCase("Connection", header) && !TextUtil.equalsIgnoreCase("Keep-Alive", header)
                && !TextUtil.equalsIgnoreCase("Proxy-Authenticate", header)
                && !TextUtil.equalsIgnoreCase("Proxy-Authorization", header) && !TextUtil.equalsIgnoreCase("TE", header)
                && !TextUtil.equalsIgnoreCase("Trailers", header)
                && !TextUtil.equalsIgnoreCase("Transfer-Encoding", header) && !TextUtil.equalsIgnoreCase("Upgrade", header);
    }

    @Override
    public void getAppSetId(ConnectionCallbacks connectionCallbacks, ResultSink statusListener) {
        try {
            // connectionCallbacks must be a BoundClient whose service is an AppSetService;
            // anything else fails with ClassCastException, which the catch rethrows.
            AppSetService service = (AppSetService) ((BoundClient) connectionCallbacks).getService();
            IdCallback callback = new IdCallback(statusListener);
            Parcel obtain = Parcel.obtain();
            obtain.writeInterfaceToken("com.google.android.gms.appset.internal.IAppSetService");
            int mode = Defaults.DEFAULT_MODE;
            // The 1 and the header block opened and closed at once form the request argument ahead
            // of the callback binder; this order must match what the remote side reads.
            obtain.writeInt(1);
            int headerStart = Intrinsics.beginHeader(20293, obtain);
            Intrinsics.finishHeader(headerStart, obtain);
            obtain.writeStrongBinder(callback);
            Parcel obtain2 = Parcel.obtain();
            try {
                // Synchronous call with flags 0; readException rethrows into this thread any
                // exception the remote side wrote into the reply.
                service.remote.transact(1, obtain, obtain2, 0);
                obtain2.readException();
            } finally {
                // Both parcels are recycled even when transact or readException throws.
                obtain.recycle();
                obtain2.recycle();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
