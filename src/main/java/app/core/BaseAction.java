/*
 * Abstract action base that passes null to its ActionSupport constructor; defaultKind is 0.
 */
package app.core;

public abstract class BaseAction extends ActionSupport implements ActionListener {
    public static final int defaultKind;

    static {
        defaultKind = 0;
    }

    protected BaseAction() {
        super(null);
    }
}
