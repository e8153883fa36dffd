/*
 * Abstract BinderStub that declares SignInInterface without defining any of its methods itself.
 */
package app.core;

public abstract class BillingServiceStub extends BinderStub implements SignInInterface {
    public static final int VERSION = 0;

    protected BillingServiceStub() {
        super((int) 0);
    }
}
