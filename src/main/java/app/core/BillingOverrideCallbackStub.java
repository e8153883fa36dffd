/*
 * Binder stub that registers itself under a fixed callback interface descriptor and stores the
 * given OverrideCallback in a public field.
 */
package app.core;

public final class BillingOverrideCallbackStub extends BinderStub {

    public final OverrideCallback callback;

    public BillingOverrideCallbackStub(OverrideCallback callback) {
        super(0);
        attachInterface(this, "com.google.android.apps.play.billingtestcompanion.aidl.IBillingOverrideServiceCallback");
        this.callback = callback;
    }
}
