package app.core;

import inc.trilokia.pubgfxtool.activities.PremiumFeaturesFragment;

/**
 * Runnables selected by kind. Kind 10: the remove-ads state or price changed while the premium
 * screen was shown; its rows are refreshed.
 */
public final class PurchaseCallback implements Runnable {
    public final Object target;
    public final int kind;

    public PurchaseCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Kinds other than 6, 7 and 10 do nothing.
        switch (kind) {
            case 6:
                // End of a Help FAQ answer's fade-out: the collapsed answer leaves the layout.
                ((android.view.View) target).setVisibility(android.view.View.GONE);
                return;
            case 7: {
                // Shell access became ready while the issues list was open: rebuild it on the UI thread.
                IssuesFragment fragment = (IssuesFragment) target;
                // getActivity is null once the fragment is detached, and then the rebuild is
                // skipped.
                if (fragment.getActivity() != null) fragment.getActivity().runOnUiThread(fragment::populateIssues);
                return;
            }
            case 10: {
                PremiumFeaturesFragment fragment = (PremiumFeaturesFragment) target;
                // The change may arrive after the premium screen has closed, so the refresh runs
                // only while the fragment is added.
                if (fragment.isAdded()) fragment.refreshRemoveAdsPrefs();
                return;
            }
        }
    }
}
