/*
 * Declares a binder interface type that adds no methods to IInterface.
 */
package app.core;

import android.os.IInterface;

public interface SignInInterface extends IInterface {
}
