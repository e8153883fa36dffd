/*
 * Abstract handler for a remote call that carries a status code and declares hooks for acceptance,
 * execution, exceptions, failure and required features.
 */
package app.core;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public abstract class RemoteCallHandler {
    public final int statusCode;

    public RemoteCallHandler(int statusCode) {
        this.statusCode = statusCode;
    }

    public abstract boolean accept(RequestCallback callback);
    public abstract void notifyListener(ActivityHolder holder, boolean success);
    public abstract void execute(RequestCallback callback) throws DeadObjectException;
    public abstract void onException(RuntimeException exception);
    public abstract void onFailure(Status status);
    public abstract FeatureArray[] getFeatures(RequestCallback callback);

  /**
   * Builds a Status with code 19 whose message joins the exception's simple class name and
   * localized message, giving "DeadObjectException: null" when no message is set.
   */
  public static Status fromRemoteException(RemoteException remoteException) {
      return new Status(
              19,
              remoteException.getClass().getSimpleName() + ": " + remoteException.getLocalizedMessage(),
              null,
              null);
  }
}
