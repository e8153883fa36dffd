/*
 * Requests a Play Integrity token with a fresh random nonce and reports a pass or fail, with a
 * message, to a ResultCallback. handleResponse and handleFailure are public wrappers around the
 * private handlers that read the task outcome. The result cache is separate from this flow:
 * updateCache stores a result with a timestamp, and getCachedResult returns it for five minutes.
 * Nothing in this class calls updateCache itself.
 */
package app.core;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.play.core.integrity.IntegrityManager;
import com.google.android.play.core.integrity.IntegrityManagerFactory;
import com.google.android.play.core.integrity.IntegrityTokenRequest;
import com.google.android.play.core.integrity.IntegrityTokenResponse;

import java.security.SecureRandom;
import java.util.concurrent.Executor;

/**
 * Requests a Play Integrity token; the token is only checked for presence here.
 */
public final class PlayIntegrityChecker {
    private static final String TAG = "PlayIntegrityChecker";

    // Google Cloud project number used for integrity requests
    private static final long CLOUD_PROJECT_NUMBER = 0L;

    // Cached results expire after 5 minutes
    private static final long CACHE_DURATION_MS = 5 * 60 * 1000;

    /**
     * null means no result has been recorded yet; both fields change together only through
     * updateCache.
     */
    private static Boolean cachedResult = null;
    private static long lastCheckTime = 0;

    public static void handleResponse(ResultCallback callback, IntegrityTokenResponse response) {
        onTokenResponse(callback, response);
    }

    public static void handleFailure(ResultCallback callback, Exception e) {
        onTokenFailure(callback, e);
    }

    /**
     * Any exception while creating the manager or request is logged and reported as a pass with an
     * unavailable message. In that case no listener is attached, and the callback runs on the
     * caller's thread.
     */
    public static void checkIntegrity(Context context, ResultCallback callback) {
        try {
            IntegrityManager integrityManager = IntegrityManagerFactory.create(context);
            String nonce = generateNonce();

            Task<IntegrityTokenResponse> integrityTokenResponse = integrityManager.requestIntegrityToken(
                    IntegrityTokenRequest.builder()
                            .setCloudProjectNumber(CLOUD_PROJECT_NUMBER)
                            .setNonce(nonce)
                            .build());

            // Task results are delivered on the main thread, so the callback runs there in the
            // success and failure paths.
            Executor executor = TaskExecutors.MAIN_THREAD;

            // Two separate listeners wrap the same callback, one registered for success and one
            // for failure.
            IntegrityListener successListener = new IntegrityListener(callback);
            integrityTokenResponse.addOnSuccessListener(executor, successListener);
            IntegrityListener failureListener = new IntegrityListener(callback);
            integrityTokenResponse.addOnFailureListener(executor, failureListener);

        } catch (Exception e) {
            Log.e(TAG, "Exception during integrity check", e);
            callback.onResult(true, "Play Integrity API unavailable");
        }
    }

    private static String generateNonce() {
        // 32 random bytes encode to 43 URL-safe Base64 characters, with no padding or line break.
        byte[] nonceBytes = new byte[32];
        new SecureRandom().nextBytes(nonceBytes);
        return Base64.encodeToString(nonceBytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    // Cache management methods
    public static boolean getCachedResult() {
        // Example: a result recorded at time T is returned until just before T+300000 ms. From
        // then on, or before any update, true is returned whatever was stored.
        if (cachedResult != null && (System.currentTimeMillis() - lastCheckTime) < CACHE_DURATION_MS) {
            return cachedResult;
        }
        return true;
    }

    private static void onTokenResponse(ResultCallback callback, IntegrityTokenResponse response) {
        String token = response.token();
        boolean success;
        String errorMessage;
        // Only a null or empty token fails; any non-empty token passes with a null message.
        if (token != null && !token.isEmpty()) {
            success = true;
            errorMessage = null;
        } else {
            Log.e(TAG, "Empty integrity token received");
            success = false;
            errorMessage = "Empty integrity token";
        }
        callback.onResult(success, errorMessage);
    }

    // Only app identity failures are treated as a failed check; other errors are allowed
    private static void onTokenFailure(ResultCallback callback, Exception e) {
        String message = e.getMessage();
        Log.e(TAG, "Integrity check failed: " + message);
        // The checks run in order: NETWORK, then the Play Store/Services markers, then the
        // identity markers. So a message containing both NETWORK and SIGNATURE is allowed as a
        // network problem. Only the identity branch keeps the original message.
        boolean allowed = true;
        if (message != null) {
            if (message.contains("NETWORK")) {
                message = "Network unavailable for integrity check";
            } else if (!message.contains("PLAY_STORE_NOT_FOUND") && !message.contains("PLAY_SERVICES")) {
                if (!message.contains("APP_NOT_INSTALLED") && !message.contains("PACKAGE_NAME")
                        && !message.contains("SIGNATURE")) {
                    message = "Integrity check inconclusive";
                } else {
                    allowed = false;
                }
            } else {
                message = "Play Services unavailable";
            }
        } else {
            message = "Unknown integrity error - allowing";
        }
        callback.onResult(allowed, message);
    }

    /**
     * Stores the result and restarts the five-minute window from now.
     */
    public static void updateCache(boolean result) {
        cachedResult = result;
        lastCheckTime = System.currentTimeMillis();
    }
}
