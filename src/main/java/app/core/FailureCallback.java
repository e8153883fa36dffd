/*
 * Reports a connection failure through reporter, then runs callback as a Runnable. The entry code
 * is 102 for a TimeoutException and 95 for any other throwable, with 28 and the same level in both
 * cases.
 */
package app.core;

import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

public final class FailureCallback {

    public int errorCode;
    public Object reporter;
    public Object items;
    public Object callback;

    public FailureCallback(final int code, final String encodedData, final ArrayList staticBytes, final ArrayList nodes) {
        this.errorCode = code;
        this.reporter = encodedData;
        this.items = staticBytes;
        this.callback = nodes;
    }

    public void reportFailure(final Throwable connectFailed) {
        boolean timedOut = connectFailed instanceof TimeoutException;
        Reporter connectionFailureReport = (Reporter) this.reporter;
        ErrorLevel level;
        int code;
        if (timedOut) {
            level = ErrorLevels.LEVEL;
            code = 102;
        } else {
            level = ErrorLevels.LEVEL;
            code = 95;
        }
        // The entry is made before the callback runs, so an exception from makeEntry means the
        // callback never runs.
        connectionFailureReport.makeEntry(code, 28, level);

        int value = Settings.value;
        ((Runnable) this.callback).run();
    }

    public FailureCallback() {}
}
