/*
 * Handles clicks on the floating action button and its menu items, with one class serving all of
 * them, told apart by kind. The activity's menuOpen flag is the shared state: kind 0 opens the
 * menu when it is closed. Every other click, including kind 0 while the menu is already open,
 * first collapses it through MainActivity.collapseFabMenu and then runs its action.
 */
package app.core;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import inc.trilokia.pubgfxtool.activities.HeaderFragment;
import inc.trilokia.pubgfxtool.activities.HelpFragment;
import inc.trilokia.pubgfxtool.activities.MainActivity;
import inc.trilokia.pubgfxtool.ads.AdsManager;
import inc.trilokia.pubgfxtool.free.R;

/**
 * The FAB and its menu: 0 opens or closes the menu, 1 applies, 2 force-applies (both after the ad
 * step), 3 opens the store page to rate the app, 4 opens Help. Each menu action closes the menu first.
 */
public final class FabClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final FloatingActionButton fab;
    public final View menuContainer;
    public final int kind;

    public FabClickListener(MainActivity activity, FloatingActionButton fab, View menuContainer, int kind) {
        this.activity = activity;
        this.fab = fab;
        this.menuContainer = menuContainer;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // Opening starts fully transparent and 20 px lower, then animates into place while the FAB
        // turns 45 degrees.
        if (kind == 0 && !activity.menuOpen) {
            activity.menuOpen = true;
            menuContainer.setAlpha(0f);
            menuContainer.setTranslationY(20f);
            menuContainer.setVisibility(View.VISIBLE);
            menuContainer.animate().alpha(1f).translationY(0f).start();
            fab.animate().rotation(45f);
            return;
        }
        // When either view is null the collapse is skipped and only the action runs.
        if (menuContainer != null && fab != null) activity.collapseFabMenu(menuContainer, fab);
        switch (kind) {
            case 1:
            case 2: {
                // Apply works only when the header screen is in the settings container; on any
                // other screen the click does nothing further. After the ad dialog, kind == 2 is
                // passed on as the force flag.
                Fragment current = activity.getSupportFragmentManager().findFragmentById(R.id.settings);
                if (current instanceof HeaderFragment) {
                    HeaderFragment header = (HeaderFragment) current;
                    AdsManager.showAdDialog(activity, () -> header.startApply(kind == 2));
                }
                return;
            }
            case 3:
                ShellAccess.openStorePage(activity, activity.getPackageName());
                return;
            case 4:
                activity.showFragment(new HelpFragment(), true);
        }
    }
}
