/*
 * Settles the shared Completer from a result bundle, after the base class has first handled the
 * same call.
 */
package app.core;

import android.os.Bundle;

// Completes the task on error code 0 and fails it with that code otherwise.
public final class ErrorCallback extends BundleCallbackBase {
    public ErrorCallback(ServiceBinding binding, NamedState namedState, Completer completer) {
        super(binding, namedState, completer);
    }

    @Override
    public void onResult(Bundle bundle) {
        super.onResult(bundle);
        // A bundle without error.code yields -2, which is nonzero, so it fails with ApiError(-2)
        // instead of completing.
        int code = bundle.getInt("error.code", -2);
        Completer completer = this.completer;
        if (code != 0) {
            ApiError err = new ApiError(bundle.getInt("error.code", -2));
            completer.fail(err);
        } else {
            completer.complete(null);
        }
    }
}
