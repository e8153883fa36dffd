package app.core;

/** Receives the result of IntegrityChecker.verify once all checks have answered. */
public interface DebugCheckCallback {
    /**
     * Called once; the verification holds the result of each check.
     */
    void onChecksComplete(InstallVerification verification);
}
