/*
 * Binder interface for a single callback that carries a name and a Bundle. DESCRIPTOR replaces
 * each '$' with '.' to form the dotted interface name.
 */
package app.core;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface TrustedWebCallback extends IInterface {
    public static final String DESCRIPTOR = "android$support$customtabs$trusted$ITrustedWebActivityCallback".replace('$', '.');

    void onExtraCallback(String str, Bundle bundle) throws RemoteException;
}
