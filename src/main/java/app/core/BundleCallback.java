/*
 * Binder interface with two callbacks, each receiving a Bundle: one for a result, one for status.
 */
package app.core;

import android.os.Bundle;
import android.os.IInterface;

public interface BundleCallback extends IInterface {
    public abstract void onResult(Bundle bundle);

    public abstract void onStatus(Bundle bundle);
}
