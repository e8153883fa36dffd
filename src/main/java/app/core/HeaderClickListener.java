/*
 * Handles clicks for several views of a HeaderFragment, with kind choosing the action. Kind 0
 * shows a non-cancellable information dialog whose positive button passes the fragment and the
 * activity to a ButtonClickListener. Kind 1 puts the fragment into compact mode and hides panels.
 * Kind 2 reads three mode flags from the default shared preferences and lists the enabled ones in
 * a dialog. Any other kind opens an IssuesFragment through MainActivity. The listener reads and
 * writes the fragment's fields directly.
 */
package app.core;

import android.content.SharedPreferences;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import inc.trilokia.pubgfxtool.activities.HeaderFragment;
import inc.trilokia.pubgfxtool.activities.MainActivity;
import inc.trilokia.pubgfxtool.free.R;
import inc.trilokia.pubgfxtool.other.MyApplication;

public final class HeaderClickListener implements View.OnClickListener {
    public final int kind;
    public final HeaderFragment fragment;

    public HeaderClickListener(HeaderFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        HeaderFragment headerFragment = this.fragment;
        switch (this.kind) {
            case 0:
                FragmentActivity activity = headerFragment.requireActivity();
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
                builder.setTitle(headerFragment.getStringSafe(R.string.info));
                // Back press and outside taps cannot dismiss the dialog, so it closes only through
                // one of its two buttons.
                builder.setCancelable(false);
                builder.setMessage(headerFragment.getStringSafe(R.string.sError1));
                // The activity captured above is handed to this listener together with the
                // fragment.
                builder.setPositiveButton(headerFragment.getStringSafe(R.string.reinstall), new ButtonClickListener(headerFragment, activity, 1));
                builder.setNegativeButton(headerFragment.getStringSafe(R.string.cancel), new DialogClickListener(10));
                builder.create().show();
                return;
            case 1:
                // Compact mode is set before any view checks, so it takes effect even when every
                // panel reference is null.
                headerFragment.compactMode = true;
                View bottomPanel = headerFragment.bottomPanel;
                if (bottomPanel != null) {
                    bottomPanel.setVisibility(View.GONE);
                }
                View issueStatus = headerFragment.issueStatusView;
                // The anchor is hidden only when the issue status and the optional panel both
                // exist and are not visible; a visible issue status, for example, leaves the
                // anchor as it is.
                if (issueStatus != null && issueStatus.getVisibility() != View.VISIBLE) {
                    View optionalPanel = headerFragment.optionalPanel;
                    if (optionalPanel != null && optionalPanel.getVisibility() != View.VISIBLE) {
                        View anchor = headerFragment.anchorView;
                        if (anchor != null) {
                            anchor.setVisibility(View.GONE);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 2:
                // The getClass result is unused; the call only throws NullPointerException if the
                // fragment is null.
                headerFragment.getClass();
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext);
                // Each flag defaults to false, so a missing preference key counts as a disabled
                // mode.
                boolean shizukuMode = sharedPreferences.getBoolean(headerFragment.getStringSafe(R.string.kshizuku), false);
                boolean zeroLagMode = sharedPreferences.getBoolean(headerFragment.getStringSafe(R.string.kZerolag), false);
                boolean experimentalMode = sharedPreferences.getBoolean(headerFragment.getStringSafe(R.string.kexp), false);
                StringBuilder sb = new StringBuilder();
                if (shizukuMode) {
                    sb.append("Shizuku Mode");
                    // The service and access lines come from fragment fields, not from
                    // preferences.
                    sb.append("\n  • Service: ").append(headerFragment.hasCapability ? "Running" : "Not Running");
                    sb.append("\n  • Access: ").append(headerFragment.shizukuGranted ? "Granted" : "Not Granted");
                    sb.append("\n\n");
                }
                if (zeroLagMode) {
                    sb.append("Zero Lag Mode");
                    sb.append("\n  • Status: Enabled");
                    sb.append("\n\n");
                }
                if (experimentalMode) {
                    sb.append("Experimental Mode");
                    sb.append("\n  • Status: Enabled");
                    sb.append("\n");
                }
                // trim removes the trailing blank lines, and with no mode enabled the message is
                // empty; the OK button has no listener, so it only dismisses.
                new MaterialAlertDialogBuilder(headerFragment.requireContext()).setTitle("Active Modes").setMessage(sb.toString().trim()).setPositiveButton(headerFragment.getStringSafe(R.string.ok), null).show();
                return;
            default:
                headerFragment.getClass();
                // Reached for every kind other than 0, 1 and 2.
                MainActivity.openFragment(headerFragment, new IssuesFragment());
                return;
        }
    }
}
