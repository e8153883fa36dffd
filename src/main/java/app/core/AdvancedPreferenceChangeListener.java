/*
 * Handles a switch preference on the advanced screen: the Boolean new value decides whether the
 * state is recorded on the fragment, access is requested, a toast explains what is missing, or a
 * dialog offers to get the service package. Missing pieces are checked in order: first the
 * installed package, then a live binder, and last the gltool state, which only picks the toast
 * text.
 */
package app.core;

import android.widget.Toast;

import androidx.preference.Preference;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import inc.trilokia.pubgfxtool.activities.AdvanceFragment;
import inc.trilokia.pubgfxtool.free.R;

/**
 * mode 0 handles the shizuku toggle, and any other mode the gltool toggle. Every path returns
 * false, so the preference never stores the change itself. Only AdvanceFragment.setShizukuEnabled records it.
 */
public final class AdvancedPreferenceChangeListener implements Preference.OnPreferenceChangeListener
{
    /**
     * Fixed at construction, so each call to onPreferenceChange on one instance takes the same
     * branch.
     */
    public final int mode;
    public final AdvanceFragment fragment;

    public AdvancedPreferenceChangeListener(AdvanceFragment fragment, int mode)
    {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue)
    {
        switch(mode)
        {
            case 0:
            {
                final AdvanceFragment fragment = this.fragment;
                // The cast assumes the value is a Boolean; any other type throws
                // ClassCastException, and null throws NullPointerException on unboxing.
                final boolean isChecked = (Boolean) newValue;

                // Turning off is always recorded. Turning on is recorded at once when the shizuku
                // package is found installed.
                if (!isChecked || ShellAccess.isPackageInstalled(fragment.requireContext(), "moe.shizuku.privileged.api")) {
                    fragment.setShizukuEnabled("shizuku", isChecked);
                    return false;
                }

                try {
                    // Without the package, a binder that answers the ping still counts as
                    // available. Any exception from the ping is ignored and treated the same as no
                    // binder.
                    if (ShizukuBinder.pingBinder()) {
                        fragment.setShizukuEnabled("shizuku", isChecked);
                        return false;
                    }
                } catch (Exception ignored) {
                }

                // Reached only when turning on found neither the package nor a binder. The text
                // switches to shizuku_missing_gltool_on when the gltool switch is checked and
                // ShellAccess reports gltool ready.
                int messageId = R.string.shizuku_missing_try_gltool;
                if (fragment.glToolPref.isChecked() && ShellAccess.isGltoolReady())
                {
                    messageId = R.string.shizuku_missing_gltool_on;
                }

                Toast.makeText(fragment.requireActivity(), messageId, Toast.LENGTH_LONG).show();

                return false;
            }
            default:
            {
                final AdvanceFragment fragment = this.fragment;
                final boolean isChecked = (Boolean) newValue;
                // Turning off, or turning on with the service package installed, records the state
                // under the gltool key before anything else happens.
                if (!isChecked || ShellAccess.isServicePackageInstalled(fragment.requireContext()))
                {
                    fragment.setShizukuEnabled("gltool", isChecked);
                    // Turning it on without granted access requests access instead of applying.
                    // pollShizuku runs only when access was already granted.
                    if (isChecked && !ShellAccess.isGltoolReady())
                    {
                        ShellAccess.launchAccessActivity(fragment.requireActivity());
                    }
                    else if (isChecked)
                    {
                        fragment.pollShizuku();
                    }
                }
                else
                {
                    // Without the service package nothing is recorded. The positive button hands
                    // off to ExitDialogListener with code 0, and the cancel button has no
                    // listener, so it only dismisses the dialog.
                    MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(fragment.requireActivity());
                    alertDialogBuilder.setTitle(R.string.gltool_get_title);
                    alertDialogBuilder.setMessage(R.string.gltool_get_message);

                    alertDialogBuilder.setPositiveButton(R.string.gltool_get_button, new ExitDialogListener(fragment, 0)).setNegativeButton(R.string.cancel, null);
                    alertDialogBuilder.show();
                }

                return false;
            }
        }
    }
}
