package app.core;

/** Holds the code read when the service does not handle a transaction; its value is unused. */
public final class TransactionCodes {
    /**
     * Static, so a single value is shared by every caller in the process.
     */
    public static int defaultCode;
}
