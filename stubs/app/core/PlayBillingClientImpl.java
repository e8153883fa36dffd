/* Stand-in for the Play Billing library (not served; its internals are renamed in app.core): the billing service answers "billing unavailable". Only the members the app calls. */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * The client. No Play Store billing service can be bound here, so every connection attempt ends
 * with BILLING_UNAVAILABLE (3), the client never becomes ready, and nothing can be bought or
 * found owned.
 */
public class PlayBillingClientImpl extends PlayBillingClient {
    public static final int BILLING_UNAVAILABLE = 3;
    public static final int SERVICE_DISCONNECTED = -1;

    public final Context context;
    public final PurchaseListener purchasesListener;
    public final BillingOverrides overrides;
    public boolean ready;
    private final Handler callbackHandler = new Handler(Looper.getMainLooper());
    private ExecutorService taskExecutor;

    public PlayBillingClientImpl(MediaSourceFactory config, Context context, PurchaseListener listener, BillingOverrides overrides) {
        this.context = context;
        this.purchasesListener = listener;
        this.overrides = overrides;
    }

    public PlayBillingClientImpl(MediaSourceFactory config, Context context, BillingOverrides overrides) {
        this(config, context, null, overrides);
    }

    public boolean isReadyNow() {
        return ready;
    }

    @Override
    public void startConnection(final BillingStateListener listener) {
        callbackHandler.post(() -> listener.onBillingSetupFinished(
                new ErrorLevel(BILLING_UNAVAILABLE, "Billing service unavailable on device.")));
    }

    @Override
    public void queryProductDetailsAsync(QueryParams params, StartupCallback listener) {
        listener.onProductDetailsResponse(unavailableResult(), new DetailsResult(java.util.Collections.emptyList()));
    }

    @Override
    public void acknowledgePurchase(NamedState params, ExitAnimationListener listener) {
        listener.onAcknowledgePurchaseResponse(unavailableResult());
    }

    @Override
    public ErrorLevel launchBillingFlow(Activity activity, PurchaseFlowParams params) {
        return unavailableResult();
    }

    /** Runs the task on the executor; null when there is none (not connected). */
    public static Future submitTask(Callable task, long timeoutMs, Runnable onTimeout, ExecutorService executor, Handler handler) {
        if (executor == null) return null;
        return executor.submit(task);
    }

    public ExecutorService getTaskExecutor() {
        return taskExecutor;
    }

    public Handler getCallbackHandler() {
        return callbackHandler;
    }

    public ErrorLevel unavailableResult() {
        return new ErrorLevel(SERVICE_DISCONNECTED, "Service connection is disconnected.");
    }

    /** Logs a failed call: what was called, why it failed, and the result. */
    public void reportError(int call, int reason, ErrorLevel result) {
        android.util.Log.w("BillingClient", "call " + call + " failed (" + reason + "): " + result.code + " " + result.message);
    }
}
