/*
 * Receives a call's outcome together with its call context, as either a response or an
 * IOException.
 */
package app.core;

import java.io.IOException;

public interface HttpCallback {
    void onFailure(CallContext call, IOException iOException);

    void onResponse(CallContext call, HttpResponse response);
}
