/*
 * Runs the one-time "remove_ads" Play Billing purchase and keeps a local flag saying whether it is
 * owned. All state is static and shared: one lazily built client, one cached ProductInfo, and a
 * queue of callers waiting for the service connection. buy and refresh both call connect first.
 * Once connected, refresh queries owned purchases and, if needed, product details, while buy
 * launches the purchase flow or loads details before launching. Results come back through the
 * public wrapper methods, are posted to the main-thread handler, and end in handleOwned,
 * onPurchasesUpdated or handleDetails, which acknowledge purchases, save ownership and show
 * toasts.
 */
package inc.trilokia.pubgfxtool.ads;

import app.core.ActionRunnable;
import app.core.ActivityHolder;
import app.core.AdFreeBillingTask;
import app.core.BillingManager;
import app.core.BillingOverrides;
import app.core.BillingStateListener;
import app.core.CounterTask;
import app.core.DetailsResult;
import app.core.DispatchRunnable;
import app.core.ErrorLevel;
import app.core.ExitAnimationListener;
import app.core.ImmutableObjectList;
import app.core.ListUtils;
import app.core.MediaSourceFactory;
import app.core.NamedState;
import app.core.OwnedPurchasesTask;
import app.core.PlayBillingClient;
import app.core.PlayBillingClientImpl;
import app.core.PricingOffer;
import app.core.ProductInfo;
import app.core.ProductParams;
import app.core.PurchaseFlowParams;
import app.core.PurchaseListener;
import app.core.QueryParams;
import app.core.Reporter;
import app.core.StartupCallback;
import app.core.StringPair;
import app.core.SubscriptionUpdate;
import app.core.TaskRunnable;
import app.core.TaskRunner2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

import com.android.billingclient.api.Purchase;

import inc.trilokia.pubgfxtool.activities.MainActivity;
import inc.trilokia.pubgfxtool.free.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

public class AdFreeBilling {
    private static final String TAG = "AdFreeBilling";

    /**
     * Play Billing one-time (in-app) product id that removes ads.
     */
    public static final String PRODUCT_ID = "remove_ads";

    /**
     * Built once by the first connect and reused afterwards; several methods cast it to
     * PlayBillingClientImpl, so it must always hold that type or a subclass.
     */
    private static PlayBillingClient client;
    /**
     * Cached details for PRODUCT_ID; null until handleDetails finds a match, and both launch and
     * getPrice depend on it.
     */
    private static ProductInfo details;

    /**
     * Connection and query results are posted here, so the waiting queue and the cached fields are
     * only changed from main-looper callbacks.
     */
    static final Handler main = new Handler(Looper.getMainLooper());

    /** Weak reference so Activity isn't leaked. */
    private static WeakReference<Activity> activityRef = new WeakReference<>(null);


    /** Pending callers waiting for billing service connection. */
    private static final List<Callback> waiting = new ArrayList<>();
    /**
     * True from the moment startConnection is called until finishConnecting runs, so only the
     * first of several concurrent callers opens a connection.
     */
    private static boolean connecting = false;

    private static void forwardPurchases(final Context context, final ErrorLevel br, final List purchases) {
        onPurchasesUpdated(context, br, purchases);
    }
    /**
     * Public entry points here just hand off to private handlers; the post variants queue work on
     * the main handler, while the forward and on variants run it at once on the calling thread.
     */
    public static void postPurchasesUpdated(final ErrorLevel br, final List purchases, final Context context) {
        dispatchPurchases(context, br, purchases);
    }
    private static void dispatchPurchases(final Context context, final ErrorLevel br, final List purchases) {
        main.post(new AdFreeBillingTask(context, br, purchases));
    }
    /**
     * Does nothing for an already acknowledged purchase, then sends one acknowledge request built
     * from the purchase token, with its result handed to an ExitAnimationListener.
     */
    private static void acknowledge(Purchase purchase) {
        // A missing "acknowledged" key defaults to true, so a purchase without the key is never
        // acknowledged here.
        if (purchase.c.optBoolean("acknowledged", true)) return;
        PlayBillingClient billingClient = AdFreeBilling.client;
        JSONObject json = purchase.c;
        // The "token" key wins; "purchaseToken" is only read when "token" is absent, so
        // {"purchaseToken":"x"} gives "x".
        String str = json.optString("token", json.optString("purchaseToken"));
        if (str == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }
        NamedState namedState = new NamedState(0);
        namedState.token = str;
        billingClient.acknowledgePurchase(namedState, new ExitAnimationListener(7));
    }
    /**
     * Saves the new ownership state both in memory and in the "ad_free" preferences, but only
     * touches the UI when the value actually changed.
     */
    private static void applyOwned(final Context context, final boolean owned) {
        // changed must be computed before BillingManager.owned is overwritten; for example, stored
        // false and new true gives changed = true.
        boolean changed = BillingManager.isOwned(context) != owned;
        BillingManager.owned = owned;
        // Persist ownership locally so it can be read synchronously later.
        context.getApplicationContext().getSharedPreferences("ad_free", 0)
                .edit().putBoolean("owned", owned).apply();
        BillingManager.handler.post(new CounterTask(0));
        if (changed) {
            final Activity e = activityRef.get();
            ActionBar actionBar = MainActivity.supportActionBar;
            // The Activity is held weakly and may already be gone or closing, so the UI update is
            // posted to its decor view only while it is still alive.
            if (e != null && !e.isFinishing() && !e.isDestroyed()) {
                e.getWindow().getDecorView().post(new ActionRunnable(e, 1));
            }
        }
    }
    /**
     * Asks for owned "inapp" purchases with a 30000 timeout, and the results reach a
     * PurchaseListener built for this context.
     */
    private static void queryOwned(final Context context) {
        PlayBillingClient c = AdFreeBilling.client;
        PurchaseListener listener = new PurchaseListener(context);
        PlayBillingClientImpl impl = (PlayBillingClientImpl) c;
        impl.getClass();
        if (PlayBillingClientImpl.submitTask(new OwnedPurchasesTask(impl, listener, "inapp"), 30000L,
                new TaskRunner2(18, impl, listener), impl.getTaskExecutor(), impl.getCallbackHandler()) == null) {
            // When submitTask returns null, the error is reported and the listener still gets an
            // unavailable result with an empty list, so callers are always called back.
            ErrorLevel er = impl.unavailableResult();
            impl.reportError(25, 9, er);
            listener.onPurchasesResult(er, ImmutableObjectList.EMPTY);
        }
    }
    /**
     * Requests details for the single product "remove_ads" of type "inapp"; r runs after the
     * results are handled and may be null, as in refresh.
     */
    private static void queryDetails(final Runnable r) {
        QueryParams qp = new QueryParams();
        ActivityHolder holder = new ActivityHolder(20, false);
        holder.value = "remove_ads";
        holder.extra = "inapp";
        List list1 = Collections.singletonList(new StringPair(holder));
        if (list1 == null || list1.isEmpty()) {
            throw new IllegalArgumentException("Product list cannot be empty.");
        }
        HashSet set1 = new HashSet<>();
        for (StringPair pair : (List<StringPair>) list1) {
            // "play_pass_subs" entries are left out of the type set, so with this one-product list
            // the set holds at most one type and the next check passes.
            if (!"play_pass_subs".equals(pair.second)) {
                set1.add(pair.second);
            }
        }
        if (set1.size() > 1) {
            throw new IllegalArgumentException("All products should be of the same product type.");
        }
        if ((qp.products = ListUtils.copyOf(list1)) == null) {
            throw new IllegalArgumentException("Product list must be set to a non empty list.");
        }
        QueryParams params = new QueryParams();
        params.products = qp.products;
        client.queryProductDetailsAsync(params, new StartupCallback(r, 0));
    }
    /**
     * Connect to billing and start the purchase flow for the given activity.
     */
    public static void buy(final Activity activity) {
        activityRef = new WeakReference<>(activity);
        final Context appCtx = activity.getApplicationContext();
        connect(appCtx, connected -> buyAfterOwnership(appCtx, activity, connected));
    }
    /**
     * Ensure connection/query and update owned cache and/or UI.
     */
    public static void refresh(Context context) {
        if (context instanceof Activity) {
            activityRef = new WeakReference<>((Activity) context);
        }
        final Context appCtx = context.getApplicationContext();
        connect(appCtx, connected -> refreshAfterConnect(appCtx, connected));
    }

    /**
     * A failed connection ends the refresh quietly; details are only fetched once, since later
     * refreshes find them cached.
     */
    private static void refreshAfterConnect(Context context, boolean connected) {
        if (!connected) {
            return;
        }
        queryOwned(context);
        if (details == null) {
            queryDetails(null);
        }
    }

    /**
     * Returns null until details have loaded or when no pricing offer is present, so callers must
     * handle a missing price.
     */
    public static String getPrice() {
        if (details == null || details.getPricingOffer() == null) return null;
        return details.getPricingOffer().formattedPrice;
    }

    /**
     * Runs callback with true at once if the client is ready; otherwise it queues callback and,
     * unless a connection is already in progress, starts one whose outcome later runs every queued
     * callback.
     */
    private static void connect(final Context context, final Callback callback) {
        if (client == null) {
            // Build the billing client once.
            BillingOverrides overrides = new BillingOverrides(context);
            overrides.serviceSession = new PurchaseListener(context);
            overrides.clientConfig = new MediaSourceFactory(0);
            overrides.connecting = true;
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (overrides.serviceSession == null) {
                throw new
                        IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (overrides.clientConfig == null) {
                throw new
                        IllegalArgumentException("Pending purchases for one-time products must be supported.");
            }
            overrides.clientConfig.getClass();
            PlayBillingClientImpl impl;
            if (overrides.serviceSession != null) {
                MediaSourceFactory billingClientConfig = overrides.clientConfig;
                PurchaseListener purchasesUpdatedListener = overrides.serviceSession;
                // isOverridesTestingEnabled picks between a Reporter and a plain
                // PlayBillingClientImpl, built from the same config, context and listener.
                impl = overrides.isOverridesTestingEnabled()
                        ? new Reporter(billingClientConfig, context, purchasesUpdatedListener, overrides)
                        : new PlayBillingClientImpl(billingClientConfig, context, purchasesUpdatedListener, overrides);
            } else {
                MediaSourceFactory billingClientConfig = overrides.clientConfig;
                impl = overrides.isOverridesTestingEnabled()
                        ? new Reporter(billingClientConfig, context, overrides)
                        : new PlayBillingClientImpl(billingClientConfig, context, overrides);
            }
            client = impl;
        }

        final PlayBillingClientImpl impl = (PlayBillingClientImpl) client;
        // The ready flag or a live readiness check both skip the queue, so callers after setup are
        // not held up.
        if (impl.ready || impl.isReadyNow()) {
            callback.run(true);
            return;
        }
        // Queued before the connecting check so a caller that arrives mid-connection is still run
        // when the pending result comes in.
        waiting.add(callback); // queue caller
        if (connecting) return;
        connecting = true;

        client.startConnection(new BillingStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull ErrorLevel result) {
                // Only code 0 counts as success; any other setup code runs the waiting callbacks
                // with false.
                final boolean ok = result.code == 0;
                main.post(() -> finishConnecting(ok));
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A later disconnect also goes through finishConnecting; with nothing queued it
                // just clears connecting so the next connect starts a new connection.
                main.post(() -> finishConnecting(false));
            }
        });
    }

    /**
     * The queue is copied and cleared before callbacks run, so a callback that calls connect again
     * adds to a fresh list instead of the one being iterated. For example, three calls made before
     * setup finishes share one connection and all three run here with the same ok.
     */
    static void finishConnecting(boolean ok) {
        connecting = false;
        List<Callback> copy = new ArrayList<>(waiting);
        waiting.clear();
        for (Callback c : copy) c.run(ok);
    }

    /**
     * Handles a purchase-update result: completed purchases of PRODUCT_ID are acknowledged and
     * marked owned, pending ones only get a notice.
     */
    private static void onPurchasesUpdated(Context context, ErrorLevel result,
            List<Purchase> purchases) {
        int code = result.code;
        if (code == 0 && purchases != null) {
            for (Purchase p : purchases) {
                // Purchases for other products are skipped, so a result for them changes nothing
                // here.
                if (!p.a().contains(PRODUCT_ID)) continue;
                // 4 is the raw "pending" purchase state in the purchase JSON.
                if (p.c.optInt("purchaseState", 1) != 4) {
                    acknowledge(p);
                    toast(context, R.string.remove_ads_thanks);
                    applyOwned(context, true);
                } else if (p.c.optInt("purchaseState", 1) == 4) {
                    toast(context, R.string.remove_ads_pending);
                }
            }
        } else if (code == 7) {
            // Code 7 does not grant ownership directly; it triggers a fresh owned-purchases query,
            // whose result then goes through handleOwned.
            queryOwned(context);
        } else if (code != 1) {
            // Code 1 falls through silently, and any other nonzero code shows the failure toast.
            toast(context, R.string.remove_ads_failed);
        }
    }

    public static void forwardPurchasesUpdated(final ErrorLevel br, final List purchases, final Context context) {
        forwardPurchases(context, br, purchases);
    }
    /**
     * A failed query leaves the saved ownership untouched; a successful one replaces it
     * completely.
     */
    private static void handleOwned(final ErrorLevel br, final List purchases, final Context context) {
        if (br.code != 0) {
            return;
        }
        boolean hasOurPurchase = false;
        for (Purchase purchase : (List<Purchase>) purchases) {
            if (isOurPurchase(purchase)) {
                acknowledge(purchase);
                hasOurPurchase = true;
            }
        }
        // A successful query with an empty list, or with only pending purchases, sets owned to
        // false.
        applyOwned(context, hasOurPurchase);
    }
    /**
     * The owned parameter carries the connection result passed in by buy, so false here means
     * billing could not connect.
     */
    private static void buyAfterOwnership(final Context context, final Activity activity, final boolean owned) {
        if (!owned) {
            toast(context, R.string.remove_ads_unavailable);
            return;
        }
        if (details != null) {
            launch(activity);
        } else {
            // Without cached details it loads them first, and the DispatchRunnable is run once
            // they are handled.
            queryDetails(new DispatchRunnable(0, activity, context));
        }
    }
    public static void onBuyConnected(final Context context, final Activity activity, final boolean owned) {
        buyAfterOwnership(context, activity, owned);
    }
    /**
     * Reached after a details query, whether it succeeded or not; if no matching product came back
     * the user sees the unavailable toast instead of a purchase screen.
     */
    private static void launchIfReady(final Activity activity, final Context context) {
        if (details != null) {
            launch(activity);
        } else {
            toast(context, R.string.remove_ads_unavailable);
        }
    }
    public static void onDetailsReady(final Activity activity, final Context context) {
        launchIfReady(activity, context);
    }
    private static void dispatchOwned(final Context context, final ErrorLevel br, final List purchases) {
        main.post(new AdFreeBillingTask(br, purchases, context));
    }
    public static void postOwnedQueried(final ErrorLevel br, final List purchases, final Context context) {
        dispatchOwned(context, br, purchases);
    }
    /**
     * Caches the last ProductInfo whose productId equals PRODUCT_ID; on a nonzero code the earlier
     * cache is kept.
     */
    private static void handleDetails(final ErrorLevel br, final DetailsResult dr, final Runnable onDone) {
        if (br.code == 0) {
            List<ProductInfo> d = (List<ProductInfo>) dr.details;
            for (ProductInfo d2 : d) {
                if (PRODUCT_ID.equals(d2.productId)) details = d2;
            }
        }
        // The CounterTask is posted whenever details exist, including details cached from an
        // earlier query.
        if (details != null) BillingManager.handler.post(new CounterTask(0));
        // onDone always runs, even after a failed query, so the buy path can report that the
        // product is unavailable.
        if (onDone != null) onDone.run();
    }
    private static void postDetails(final Runnable onDone, final ErrorLevel br, final DetailsResult dr) {
        main.post(new TaskRunnable(br, dr, onDone, 0));
    }
    public static void postDetailsQueried(final ErrorLevel br, final DetailsResult dr, final Runnable onDone) {
        postDetails(onDone, br, dr);
    }
    /**
     * Builds purchase-flow parameters for the one cached product and launches the flow; it
     * requires details to be non-null.
     */
    private static void launch(final Activity activity) {
        // Launching on a closing or destroyed Activity is skipped without any toast.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            ActivityHolder holder = new ActivityHolder(2, false);
            ProductInfo details2 = details;
            holder.value = details2;
            if (details2.getPricingOffer() != null) {
                details2.getPricingOffer().getClass();
                String offerToken = details2.getPricingOffer().offerToken;
                // An offer token is only attached when the pricing offer carries one that is not
                // empty.
                if (offerToken != null) {
                    holder.extra = offerToken;
                }
            }
            PricingOffer offer = details.getPricingOffer();
            if (offer != null) {
                String f = offer.offerToken;
                if (f != null && !f.isEmpty()) {
                    if (TextUtils.isEmpty(f)) {
                        throw new IllegalArgumentException("offerToken can not be empty");
                    }
                    holder.extra = f;
                }
            }
            PlayBillingClient config = client;
            if ((ProductInfo) holder.value == null) {
                throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
            }
            List list1 = Collections.singletonList(new ProductParams(holder));
            ArrayList params = new ArrayList<>(list1);
            boolean hasParams = !params.isEmpty();
            if (!hasParams) {
                throw new IllegalArgumentException("Details of the products must be provided.");
            }
            for (ProductParams productParams : (ArrayList<ProductParams>) params) {
                if (productParams == null) {
                    throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
                }
            }
            PurchaseFlowParams builder2 = new PurchaseFlowParams();
            // hasOfferToken becomes true when the first product reports a non-empty product type.
            builder2.hasOfferToken = hasParams
                    && !((ProductParams) params.get(0)).productInfo.getProductType().isEmpty();
            builder2.extra = null;
            builder2.secondaryExtra = null;
            boolean hasOldPurchase = !(TextUtils.isEmpty(null) && TextUtils.isEmpty(null));
            boolean hasExternalId = !TextUtils.isEmpty(null);
            if (hasOldPurchase && hasExternalId) {
                throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
            }
            // No subscription replacement is requested: old token, replacement mode and original
            // transaction id are all left unset.
            SubscriptionUpdate superBuilder = new SubscriptionUpdate(0);
            superBuilder.oldPurchaseToken = null;
            superBuilder.replacementMode = 0;
            superBuilder.originalTransactionId = null;
            builder2.subscriptionUpdate = superBuilder;
            builder2.tags = new ArrayList<>();
            builder2.personalized = false;
            builder2.productParams = ListUtils.copyOf(params);
            // Only a non-zero launch result shows a toast here; the purchase outcome itself
            // arrives later as a purchase update.
            if (config.launchBillingFlow(activity, builder2).code != 0) {
                toast(activity.getApplicationContext(), R.string.remove_ads_unavailable);
            }
        }
    }
    /**
     * A purchase counts only if it is for "remove_ads" and its state is not 4, so a pending
     * purchase gives no ownership.
     */
    private static boolean isOurPurchase(Purchase purchase) {
        if (purchase.a().contains("remove_ads")) {
            return purchase.c.optInt("purchaseState", 1) != 4;
        }
        return false;
    }
    public static void logAcknowledgeResult(ErrorLevel br) {
        logAcknowledge(br);
    }
    private static void logAcknowledge(final ErrorLevel er) {
        int code = er.code;
    }
    public static void onDetailsQueried(final ErrorLevel er, final DetailsResult dr, final Runnable onDone) {
        handleDetails(er, dr, onDone);
    }
    public static void onOwnedQueried(final ErrorLevel er, final List purchases, final Context context) {
        handleOwned(er, purchases, context);
    }

    private static void toast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }


    /**
     * Receives the connection result; every queued instance gets the same value from a single
     * connection attempt.
     */
    public interface Callback { void run(boolean connected); }
}
