/*
 * Turns a tap into an action. Kind 0 opens a promo, and every other kind runs the action type of
 * an issue card. The promo path walks from the view's context up its ContextWrapper chain to an
 * Activity, because openPromo needs one, and does nothing if none is found. The issue path
 * switches on the issue's action type. Most types call ShellAccess helpers, and one opens a new
 * AdvanceFragment with a section argument. SHOW_INFO and unlisted types do nothing. Kind 4 differs
 * only for OPEN_SHIZUKU_APP, where the TroubleshootFragment opens the app itself.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import inc.trilokia.pubgfxtool.activities.AdvanceFragment;
import inc.trilokia.pubgfxtool.activities.MainActivity;
import inc.trilokia.pubgfxtool.activities.TroubleshootFragment;
import inc.trilokia.pubgfxtool.free.R;
import inc.trilokia.pubgfxtool.model.IssueItem;

/**
 * The button of an issue card runs the issue's action: kind 4 from TroubleshootFragment, kind 1
 * from IssuesFragment. Kind 0 opens a promo banner's target.
 */
public final class ClickAction implements View.OnClickListener {
    public final int kind;
    public final Fragment fragment;
    public final IssueItem issue;
    public final PromoItem promo;

    public ClickAction(int kind, Fragment fragment, IssueItem issue) {
        this.kind = kind;
        this.fragment = fragment;
        this.issue = issue;
        this.promo = null;
    }

    /**
     * Fixes kind at 0 and leaves fragment and issue null, and onClick returns before reading
     * either.
     */
    public ClickAction(PromoItem promo) {
        this.kind = 0;
        this.fragment = null;
        this.issue = null;
        this.promo = promo;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 0) {
            Context ctx = view.getContext();
            // A view's context can be a wrapper, such as a themed one, around the activity.
            // Unwrapping stops at the first Activity or at a context that is not a wrapper.
            while (ctx instanceof ContextWrapper && !(ctx instanceof Activity)) {
                ctx = ((ContextWrapper) ctx).getBaseContext();
            }
            if (ctx instanceof Activity) {
                AdConfigManager.openPromo((Activity) ctx, promo, "banner");
            }
            return;
        }
        // requireContext throws if the fragment is no longer attached when the tap arrives.
        Context context = fragment.requireContext();
        switch (issue.getActionType()) {
            case NAVIGATE_TO_SHIZUKU_SETTINGS: {
                Fragment advanceFrag = new AdvanceFragment();
                Bundle args = new Bundle();
                args.putString("scroll_to_section", "shizuku");
                advanceFrag.setArguments(args);
                MainActivity.openFragment(fragment, advanceFrag);
                break;
            }
            case OPEN_SHIZUKU_APP:
                // Only kind 4 casts to TroubleshootFragment, so a kind 4 listener must be built
                // with that fragment type.
                if (kind == 4) {
                    ((TroubleshootFragment) fragment).openShizukuApp();
                } else {
                    // A null launch intent means the package is not installed or has no launcher
                    // activity, and a toast is shown instead.
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage("moe.shizuku.privileged.api");
                    if (intent != null) {
                        fragment.startActivity(intent);
                    } else {
                        Toast.makeText(context, R.string.installshizuku, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case REQUEST_PERMISSION:
                ShellAccess.requestAccess(fragment.requireActivity());
                break;
            case INSTALL_SHIZUKU:
                ShellAccess.openStorePage(context, "moe.shizuku.privileged.api");
                break;
            case OPEN_GLTOOL:
                ShellAccess.launchAccessActivity(fragment.requireActivity());
                break;
            case INSTALL_GLTOOL:
                ShellAccess.openStorePage(context, "inc.trilokia.gfxtool.free");
                break;
            case OPEN_WIFI_SETTINGS:
                ShellAccess.openWifiSettings(context);
                break;
            case REINSTALL_APP:
                // Reinstall opens this app's own store page, using its package name.
                ShellAccess.openStorePage(context, context.getPackageName());
                break;
            case SHOW_INFO:
            default:
                break;
        }
    }
}
