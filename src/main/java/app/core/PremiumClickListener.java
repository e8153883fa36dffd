/*
 * Handles taps on preferences of the premium screen, choosing between opening a store listing and
 * starting a purchase by the kind fixed at construction.
 */
package app.core;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import inc.trilokia.pubgfxtool.activities.PremiumFeaturesFragment;

// Preference click listener for PremiumFeaturesFragment; kind selects which
// action a click runs.
public final class PremiumClickListener implements Preference.OnPreferenceClickListener {
    public final PremiumFeaturesFragment owner;
    public final int kind;

    public PremiumClickListener(PremiumFeaturesFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public boolean onPreferenceClick(Preference p) {
        switch (kind) {
            // Kind 0 opens the link; every other kind takes the purchase path.
            case 0: return onPreferenceClickFree(p);
            default: return onPreferenceClickBuy(p);
        }
    }

    /**
     * Passes both a market URI and a web URL for the same listing to ChooserLauncher; returning
     * true marks the click as handled.
     */
    private boolean onPreferenceClickFree(Preference p) {
        ChooserLauncher.openLink(owner.getActivity(), null, "market://details?id=com.example.gametuner",
                "https://play.google.com/store/apps/details?id=com.example.gametuner");
        return true;
    }

    private boolean onPreferenceClickBuy(Preference p) {
        Fragment fragment = owner;
        // The purchase flow starts only when no purchase is recorded for this context, so a tap
        // after buying just returns true.
        if (!BillingManager.isPurchased(fragment.requireContext())) {
            BillingManager.buy(fragment.requireActivity());
        }
        return true;
    }
}
