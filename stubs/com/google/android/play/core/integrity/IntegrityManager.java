/*
 * Stand-in for Play Integrity's IntegrityManager (the library is not served). There is no Play
 * Integrity service here, so every request is refused: the answer carries no token.
 */
package com.google.android.play.core.integrity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class IntegrityManager {
    public Task<IntegrityTokenResponse> requestIntegrityToken(IntegrityTokenRequest request) {
        // Succeeds with a null token; the library fails instead.
        return Tasks.forResult(new IntegrityTokenResponse(null));
    }
}
