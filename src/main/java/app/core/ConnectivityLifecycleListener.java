package app.core;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.HashSet;

/**
 * A lifecycle listener that starts and stops listening for connectivity events tied to the
 * given lifecycle's onStart and onStop calls.
 */
public final class ConnectivityLifecycleListener implements LifecycleListener {
  public final Context context;
  public final BooleanCallback listener;

  public ConnectivityLifecycleListener(Context context, ConnectivityCallback listener) {
    this.listener = listener;
    // To avoid holding a reference to an activity, ensure that the Context we use is the
    // application context.
    this.context = context.getApplicationContext();
  }

  @Override
  public final void onDestroy() {
    // Do nothing.
  }

  @Override
  public final void onStart() {
    ConnectivityRegistry connectivityRegistry = ConnectivityRegistry.getInstance(context);
    BooleanCallback listener = this.listener;
    // Adding the listener and refreshing happen under the registry lock, so an onStop running on
    // another listener cannot interleave with them.
    synchronized (connectivityRegistry) {
      ((HashSet) connectivityRegistry.listeners).add(listener);
      connectivityRegistry.refresh();
    }
  }

  @Override
  public final void onStop() {
    ConnectivityRegistry connectivityRegistry = ConnectivityRegistry.getInstance(context);
    BooleanCallback listener = this.listener;
    // Removing the listener and checking for an empty set share the lock. Otherwise an onStart
    // could add a listener between them, and the callback would be unregistered under it.
    synchronized (connectivityRegistry) {
      ((HashSet) connectivityRegistry.listeners).remove(listener);
      // Unregister the network callback once the last listener is gone.
      if (connectivityRegistry.registered && ((HashSet) connectivityRegistry.listeners).isEmpty()) {
        NetworkMonitor monitor = (NetworkMonitor) connectivityRegistry.editor;
        ((ConnectivityManager) ((ValueSupplier) monitor.connectivityManagerSupplier).get())
            .unregisterNetworkCallback((NetworkStateCallback) monitor.networkCallback);
        // Cleared so a later empty check does not unregister the callback a second time.
        connectivityRegistry.registered = false;
      }
    }
  }
}
