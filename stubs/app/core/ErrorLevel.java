/* Stand-in for the Play Billing library (not served; its internals are renamed in app.core): the billing service answers "billing unavailable". Only the members the app calls. */
package app.core;

/** A billing result: its response code (0 = OK, 3 = billing unavailable, ...) and debug message. */
public final class ErrorLevel {
    public final int code;
    public final String message;

    public ErrorLevel(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
