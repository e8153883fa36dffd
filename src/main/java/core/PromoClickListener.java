package core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import app.core.AdConfigManager;
import inc.trilokia.pubgfxtool.other.PromoCardPreference;

/** Buttons of a promo card: kind 0 installs (opens the promo), kind 1 dismisses the card. */
public final class PromoClickListener implements View.OnClickListener {
    public final PromoCardPreference preference;
    public final Context context;
    public final int kind;

    public PromoClickListener(PromoCardPreference preference, Context context, int kind) {
        this.preference = preference;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 0) {
            // The context may be wrapped. With no activity behind it, the click does nothing.
            Activity activity = FallbackAdHelper.findActivity(context);
            if (activity != null) AdConfigManager.openPromo(activity, preference.promoData, "header");
            return;
        }
        // A dismissed promo is not offered again until its state is reset.
        AdConfigManager.prefs(context).edit().putBoolean(preference.promoData.clickState, true).apply();
        // The owner's dismiss action takes precedence. Without one, the card only hides itself.
        if (preference.dismissAction != null) {
            preference.dismissAction.run();
        } else {
            preference.setVisible(false);
        }
    }
}
