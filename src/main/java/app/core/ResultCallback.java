package app.core;

/** The Play Integrity answer: whether the check passed, and the reason when it did not. */
public interface ResultCallback {
    /**
     * message carries a reason only when passed is false.
     */
    void onResult(boolean passed, String message);
}
