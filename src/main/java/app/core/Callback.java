/*
 * Marker interface for binder-based callbacks; it adds no methods to IInterface.
 */
package app.core;

import android.os.IInterface;

public interface Callback extends IInterface {
}
