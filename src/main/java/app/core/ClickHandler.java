/*
 * Turns a view click into one of two navigation actions, chosen by the action code given at
 * construction. Code 0 treats target as an IssuesFragment and opens an AdvanceFragment whose
 * arguments ask it to scroll to the "shizuku" section. Code 1 treats target as the MainActivity
 * and shows a new PremiumFeaturesFragment.
 */
package app.core;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import inc.trilokia.pubgfxtool.activities.AdvanceFragment;
import inc.trilokia.pubgfxtool.activities.MainActivity;
import inc.trilokia.pubgfxtool.activities.PremiumFeaturesFragment;

public final class ClickHandler implements View.OnClickListener {
    public final Object target;
    public final int action;



    public ClickHandler(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        // Any other action code makes the click do nothing, and target must be the type its case
        // casts to or the cast throws ClassCastException.
        switch (action) {
            case 0:
                IssuesFragment fragment = (IssuesFragment) target;
                Fragment advanceFrag = new AdvanceFragment();
                Bundle args = new Bundle();
                args.putString("scroll_to_section", "shizuku");
                advanceFrag.setArguments(args);
                MainActivity.openFragment(fragment, advanceFrag);
                break;
            case 1:
                MainActivity activity = (MainActivity) target;
                Fragment premiumFeaturesFragment = new PremiumFeaturesFragment();
                activity.showFragment(premiumFeaturesFragment, true);
                break;
        }
    }
}
