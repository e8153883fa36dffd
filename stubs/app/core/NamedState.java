/* Stand-in for the Play Billing library (not served; its internals are renamed in app.core): the billing service answers "billing unavailable". Only the members the app calls. */
package app.core;

/** Parameters of an acknowledge call: the purchase token. */
public final class NamedState {
    public final int kind;
    public String token;

    public NamedState(int kind) {
        this.kind = kind;
    }
}
