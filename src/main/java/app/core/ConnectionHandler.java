package app.core;

import android.content.ServiceConnection;

/**
 * Defines a service connection callback.
 */

public abstract class ConnectionHandler implements ConnectionCallbacks, ServiceConnection {
}
