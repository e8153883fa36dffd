package app.core;

/** Receives the result of IntegrityChecker.runAllChecks. */
public interface VerificationCallback {
    /**
     * Receives the overall outcome of the checks and a message to go with it.
     */
    void onVerificationComplete(boolean isValid, String errorMessage);
}
