/*
 * Wraps a mutable IBinder field and returns it from asBinder.
 */
package app.core;

import android.os.IBinder;

public final class BinderHolder implements RemoteInterface {

  public IBinder binder;  

  @Override
  public final IBinder asBinder() {
    return binder;
  }  
}
