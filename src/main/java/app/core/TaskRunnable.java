/*
 * Packs several deferred jobs into one Runnable, where the kind fixed at construction picks the
 * job and target, payload and callback are cast to the types that job needs. Jobs forward billing
 * results, run a shell command and shut down its executor, check shell access, show a fallback
 * app-open ad, start integrity checks and fade in a rotating message. Kind 2 computes the access
 * problem on the calling thread and posts kind 3 to the main looper with the same fragment and
 * callback, so preference writes and any dialog happen on the main thread.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewPropertyAnimator;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import inc.trilokia.pubgfxtool.activities.HeaderFragment;
import inc.trilokia.pubgfxtool.ads.AdFreeBilling;
import inc.trilokia.pubgfxtool.free.R;
import inc.trilokia.pubgfxtool.other.MyApplication;

import core.FallbackAdHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

// Runnable whose kind selects one of several deferred tasks; target, payload
// and callback hold the values that task works on.
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;
    public final Object callback;

    public TaskRunnable(Object target, Object payload, Object callback, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The field types must match the kind; a TaskRunnable built with the wrong ones throws
        // ClassCastException when run.
        switch (kind) {
            case 0: {
                DetailsResult result = (DetailsResult) payload;
                Runnable target2 = (Runnable) callback;
                AdFreeBilling.onDetailsQueried((ErrorLevel) target, result, target2);
                return;
            }
            case 1: {
                // The command and the 250 ms pause after it run only when shell access is granted;
                // an interrupt just ends the pause early.
                if (ShellAccess.isAccessGranted()) {
                    String command = (String) payload;
                    new MediaSourceFactory(command);
                    MediaSourceFactory.execShellCommand();
                    try {
                        TimeUnit.MILLISECONDS.sleep(250L);
                    } catch (InterruptedException ignore) {
                    }
                }
                // Whether or not the command ran, CounterTask(1) is posted to the main thread and
                // the executor in callback is shut down, which lets queued tasks finish but
                // refuses new ones.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new CounterTask(1));
                ExecutorService eSvc0 = (ExecutorService) callback;
                if (!eSvc0.isShutdown()) {
                    eSvc0.shutdown();
                }
                return;
            }
            case 2: {
                HeaderFragment fragment = (HeaderFragment) target;
                Context context0 = (Context) payload;
                String consent = ShellAccess.getAccessProblem(context0);
                Handler mainHandler = new Handler(Looper.getMainLooper());
                TaskRunnable action = new TaskRunnable(fragment, consent, (Runnable) callback, 3);
                mainHandler.post(action);
                return;
            }
            case 3: {
                HeaderFragment fragment = (HeaderFragment) target;
                // A fragment that is no longer added is left alone, since requireContext and
                // requireActivity below would throw.
                if (!fragment.isAdded()) {
                    return;
                }
                SharedPreferences sp0 = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext);
                SharedPreferences.Editor e0 = sp0.edit();
                String serviceKey = fragment.getStringSafe(R.string.ksershizuku);
                String consent = (String) payload;
                boolean serviceReady;
                // A null problem string means access is fine: both keys are written true and the
                // callback runs with no dialog. Otherwise the service key is true only if the
                // status bundle exists, reports ready and no deny message is set, while the second
                // key is false; a ready bundle with a deny message writes false and false.
                if (consent != null) {
                    BaseBundle b0 = ShellAccess.getStatusBundle();
                    serviceReady = b0 != null && b0.getBoolean("ready", false) && ShellAccess.denyMessage == null;
                } else {
                    serviceReady = true;
                }
                e0.putBoolean(serviceKey, serviceReady)
                        .putBoolean(fragment.getStringSafe(R.string.kgrashizuku), consent == null).apply();
                if (consent == null) {
                    Runnable action2 = (Runnable) callback;
                    action2.run();
                    return;
                }
                // The fragment's capability fields are refreshed and its panels redrawn from three
                // stored switches, each read as false when absent, before a dialog explains the
                // refusal.
                fragment.setLandscapeMode(false);
                fragment.hasCapability = ShellAccess.isReady();
                fragment.shizukuGranted = fragment.hasCapability && ShellAccess.isShizukuGranted();
                String shizukuKey = fragment.getStringSafe(R.string.kshizuku);
                boolean shizukuValue = sp0.getBoolean(shizukuKey, false);
                String kZerolagKey = fragment.getStringSafe(R.string.kZerolag);
                boolean zeroLagValue = sp0.getBoolean(kZerolagKey, false);
                String kExpKey2 = fragment.getStringSafe(R.string.kexp);
                boolean expValue = sp0.getBoolean(kExpKey2, false);
                fragment.updatePanelVisibility(shizukuValue, zeroLagValue, expValue);
                // The Wi-Fi dialog is chosen only in wireless mode when isWifiDebugOffWifi holds;
                // otherwise the message is formatted with the problem string.
                boolean showWifiWarning = ShellAccess.isWirelessMode()
                        && ShellAccess.isWifiDebugOffWifi(fragment.requireContext());
                MaterialAlertDialogBuilder md0;
                if (showWifiWarning) {
                    // Wi-Fi issue dialog.
                    md0 = new MaterialAlertDialogBuilder(fragment.requireActivity());
                    md0.setTitle(R.string.gltool_refused_title);
                    md0.setMessage(R.string.issue_gltool_wifi_desc);
                    md0.setPositiveButton(R.string.issue_gltool_wifi_btn, new CancelClickListener(fragment, 2));
                } else {
                    md0 = new MaterialAlertDialogBuilder(fragment.requireActivity());
                    md0.setTitle(R.string.gltool_refused_title);
                    md0.setMessage(fragment.getString(R.string.gltool_refused_message, consent));
                    md0.setPositiveButton(R.string.gltool_open, new CancelClickListener(fragment, 3));
                }
                // Both variants share a cancel button whose null listener only dismisses the
                // dialog.
                md0.setNegativeButton(R.string.cancel, null).show();
                return;
            }
            case 4: {
                Activity activity = (Activity) target;
                // Nothing happens unless the activity is alive and focused; a null condition
                // counts as satisfied.
                if (!activity.isFinishing() && !activity.isDestroyed() && activity.hasWindowFocus()) {
                    BooleanSupplier condition = (BooleanSupplier) payload;
                    if (condition == null || condition.getAsBoolean()) {
                        // The shown flag is set as soon as the condition passes, before the
                        // permission, interval and count checks, so it stays set even when no ad
                        // appears.
                        FallbackAdHelper.shown = true;
                        if (AdConfigManager.isAdAllowed(activity)) {
                            SharedPreferences pref0 = activity.getApplicationContext().getSharedPreferences("aoa_prefs", 0);
                            // A missing last_shown reads as 0, so on a first launch the elapsed
                            // time equals the current epoch time and the interval check passes.
                            long lastMs = pref0.getLong("last_shown", 0L);
                            long now = System.currentTimeMillis();
                            // Minimum distance between two app-open ads.
                            if (now - lastMs >= FallbackAdHelper.minIntervalMs) {
                                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
                                sp.edit();
                                int opp0 = sp.getInt("APP_OPEN_COUNT", 0);
                                int opp1 = ((AdConfigManager) callback).openCountThreshold;
                                // The promo is requested only once the stored APP_OPEN_COUNT
                                // reaches the threshold from the AdConfigManager in callback; a
                                // count of 3 against a threshold of 5 skips it.
                                if (opp0 >= opp1) {
                                    PromoItem promo = AdConfigManager.getPromo(activity, "fullscreen");
                                    if (promo != null) {
                                        FallbackAdHelper.showFallback(activity, promo, "fullscreen_launch", null);
                                    }
                                }
                            }
                        }
                    }
                }
                return;
            }
            case 5: {
                InstallVerification v0 = (InstallVerification) payload;
                DebugCheckCallback cb0 = (DebugCheckCallback) callback;
                // Kinds 5 and 6 hand the context in target to IntegrityChecker, with an install
                // verification or a handler as payload.
                IntegrityChecker.verify((Context) target, v0, cb0);
                return;
            }
            case 6: {
                Handler handler0 = (Handler) payload;
                DebugCheckCallback cb0 = (DebugCheckCallback) callback;
                IntegrityChecker.verifyWithHandler((Context) target, handler0, cb0);
                return;
            }
            // Any kind outside 0 to 6 lands here: a live activity gets the message at the
            // rotator's index, which must lie inside the callback array, and the view fades to
            // full opacity over 400 ms.
            default: {
                TextRotator target0 = (TextRotator) target;
                Activity activity0 = target0.activity;
                if (!activity0.isFinishing() && !activity0.isDestroyed()) {
                    int nextIdx = target0.index;
                    String[] msgs = (String[]) callback;
                    CharSequence nextText = msgs[nextIdx];
                    TextView tv0 = (TextView) payload;
                    tv0.setText(nextText);
                    ViewPropertyAnimator anim = tv0.animate();
                    float alpha = 1F;
                    ViewPropertyAnimator anim2 = anim.alpha(alpha);
                    long duration = 400L;
                    anim2.setDuration(duration).start();
                }
                return;
            }
        }
    }
}
