package app.core;

/** Holds the flag read when a remote process does not handle a transaction; its value is unused. */
public final class RemoteProcessStub {
    /**
     * Never assigned here, so it holds the int default.
     */
    public static int flag;
}
