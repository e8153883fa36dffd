package core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.core.AdConfigManager;
import app.core.PromoItem;

/**
 * The full-screen promo: shown at launch (tag "fullscreen_launch") and in place of an ad that did
 * not load ("fullscreen_fallback"). onComplete, when given, runs once when the promo is closed,
 * whichever button closed it.
 */
public final class FallbackAdHelper {
    /** Set once the launch promo has had its chance in this process. */
    public static volatile boolean shown;
    /** Least time between two full-screen ads (app-open ad or promo), as kept in "aoa_prefs". */
    public static long minIntervalMs = 10L * 60 * 1000;

    public static void showFallback(final Activity activity, final PromoItem promo, String tag, final Runnable onComplete) {
        // A closing activity cannot show a dialog. onComplete still runs, so the caller's flow
        // goes on.
        if (activity.isFinishing() || activity.isDestroyed()) {
            if (onComplete != null) onComplete.run();
            return;
        }
        // The stamp is written before showing, so the interval counts from this promo even if it
        // is closed at once.
        activity.getApplicationContext().getSharedPreferences("aoa_prefs", Context.MODE_PRIVATE).edit()
                .putLong("last_shown", System.currentTimeMillis()).apply();
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity)
                .setTitle(promo.title)
                .setMessage(promo.body)
                .setPositiveButton(promo.buttonText, (d, w) -> AdConfigManager.openPromo(activity, promo, tag))
                .setNegativeButton(android.R.string.cancel, null);
        // The image is optional. Without a URL the dialog shows text only.
        if (promo.imageUrl != null && !promo.imageUrl.isEmpty()) {
            ImageView image = new ImageView(activity);
            image.setAdjustViewBounds(true);
            image.setContentDescription(promo.description);
            Glide.with(activity).load(promo.imageUrl).into(image);
            builder.setView(image);
        }
        // A one-element array lets the lambda change the flag. It limits onComplete to one run.
        final boolean[] done = {false};
        builder.setOnDismissListener(d -> {
            if (!done[0] && onComplete != null) {
                done[0] = true;
                onComplete.run();
            }
        });
        builder.show();
    }

    public static Activity findActivity(Context context) {
        // Unwraps context wrappers until an Activity is found. Returns null when the chain has
        // none.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
