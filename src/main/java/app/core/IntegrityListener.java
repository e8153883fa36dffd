/*
 * Forwards the outcome of a Play Integrity token request to PlayIntegrityChecker, with the
 * ResultCallback given at construction, so one object serves as both the success and the failure
 * listener of the same task.
 */
package app.core;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.integrity.IntegrityTokenResponse;

/** Hands the Play Integrity answer, or its failure, to PlayIntegrityChecker. */
public final class IntegrityListener implements OnSuccessListener<IntegrityTokenResponse>, OnFailureListener {
    /**
     * Passed on unchanged to whichever PlayIntegrityChecker handler runs.
     */
    public final ResultCallback callback;

    public IntegrityListener(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(IntegrityTokenResponse response) {
        PlayIntegrityChecker.handleResponse(callback, response);
    }

    @Override
    public void onFailure(Exception e) {
        PlayIntegrityChecker.handleFailure(callback, e);
    }
}
