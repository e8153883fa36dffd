package app.core;

import android.os.IBinder;

public final class BinderProxy extends BinderProxyBase implements ServiceInterface {
   /**
    * Passes the binder, interface name and transaction code straight to BinderProxyBase.
    */
   public BinderProxy(IBinder remote, String interfaceName, int transactionCode) {
      super(remote, interfaceName, transactionCode);
   }
}
