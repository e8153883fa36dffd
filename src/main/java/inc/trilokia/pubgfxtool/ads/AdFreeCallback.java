package inc.trilokia.pubgfxtool.ads;

import android.app.Activity;
import android.content.Context;

/**
 * Forwards the ownership result, together with the stored context and activity, to
 * AdFreeBilling.onBuyConnected.
 */
public final class AdFreeCallback implements AdFreeBilling.Callback {
    public final Context context;
    public final Activity activity;

    public AdFreeCallback(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final void run(boolean result) {
        AdFreeBilling.onBuyConnected(
            this.context, this.activity, result);
    }
}
