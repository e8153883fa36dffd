/*
 * Marker interface that adds no members to IInterface.
 */
package app.core;

import android.os.IInterface;

public interface RemoteService extends IInterface {
}
