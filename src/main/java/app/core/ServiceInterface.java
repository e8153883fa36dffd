/*
 * Empty extension of IInterface for binder-backed service types.
 */
package app.core;

import android.os.IInterface;

public interface ServiceInterface extends IInterface {
}
