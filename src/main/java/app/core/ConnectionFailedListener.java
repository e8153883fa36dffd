/*
 * Single-method callback interface that receives a ConnectionResult through onConnectionFailed.
 */
package app.core;

public interface ConnectionFailedListener {

    void onConnectionFailed(ConnectionResult connectionResult);
}
