package app.core;

import android.os.IBinder;

public final class BinderProxy extends BinderProxy2 implements ServiceInterface {
   /**
    * Passes the binder, interface name and transaction code straight to BinderProxy2.
    */
   public BinderProxy(IBinder remote, String interfaceName, int transactionCode) {
      super(remote, interfaceName, transactionCode);
   }
}
