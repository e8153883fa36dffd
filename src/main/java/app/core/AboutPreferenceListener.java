/*
 * Handles clicks and changes for preferences in an AboutFragment, with one listener instance per
 * action code. Action 0 clears the IntegrityChecker cache and reruns all checks, passing a second
 * listener of this class as the callback so that onVerificationComplete shows the result. Action 2
 * hands three debug switches and a progress dialog to DebugChecksCallback. Other actions show the
 * APK signature hash, and onPreferenceChange forwards a switch value to
 * IntegrityChecker.setDebugBypass.
 */
package app.core;

import android.app.ProgressDialog;
import android.content.SharedPreferences;

import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import inc.trilokia.pubgfxtool.activities.AboutFragment;

/**
 * Listener for the "About" fragment's preferences.
 *
 * Handles the security re-verification, debug check and APK signature preference clicks,
 * the debug bypass switch, and shows the result of a re-verification.
 */
public final class AboutPreferenceListener implements Preference.OnPreferenceClickListener, VerificationCallback, Preference.OnPreferenceChangeListener {
    /**
     * Hosting fragment; its context is used at click and callback time, so it must be attached
     * then.
     */
    public final AboutFragment fragment;
    public final int action;

    /**
     * Constructor
     * @param fragment The hosting AboutFragment.
     * @param action   Selects the click handling: 0 re-runs all checks, 2 runs the debug checks,
     *                 any other value shows the APK signature.
     */
    public AboutPreferenceListener(AboutFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        switch (action) {
            case 0: {
                IntegrityChecker.clearCache();
                // The new listener's action 4 matters only as a callback here: its
                // onVerificationComplete reports the outcome.
                IntegrityChecker.runAllChecks(fragment.requireContext(), new AboutPreferenceListener(fragment, 4));
                return true;
            }
            case 2: {
                ProgressDialog dialog = new ProgressDialog(fragment.requireContext());
                dialog.setMessage("Running security checks...");
                // Cannot be dismissed by the user; the dialog is passed on to DebugChecksCallback.
                dialog.setCancelable(false);
                dialog.show();
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(fragment.requireContext());
                // Each switch defaults to true, so a check whose key was never stored counts as
                // enabled.
                boolean checkInstaller = preferences.getBoolean("debug_check_installer", true);
                boolean checkPlayStoreKey = preferences.getBoolean("debug_check_playstore_key", true);
                boolean checkPlayIntegrity = preferences.getBoolean("debug_check_play_integrity", true);
                IntegrityChecker.runDebugChecks(fragment.requireContext(),
                        new DebugChecksCallback(fragment, dialog, checkInstaller, checkPlayStoreKey, checkPlayIntegrity));
                return true;
            }
            default: {
                String signatureHash = IntegrityChecker.signatureHash(fragment.requireContext());
                new MaterialAlertDialogBuilder(fragment.requireContext())
                        .setTitle("APK Signature (SHA-256)")
                        .setMessage(signatureHash != null ? signatureHash : "Unable to get signature")
                        .setPositiveButton("Copy", (d, w) -> ((android.content.ClipboardManager) fragment.requireContext().getSystemService(android.content.Context.CLIPBOARD_SERVICE))
                                .setPrimaryClip(android.content.ClipData.newPlainText("signature", signatureHash)))
                        .setNegativeButton("Close", null)
                        .show();
                return true;
            }
        }
    }

    @Override
    public void onVerificationComplete(boolean isValid, final String errorMessage) {
        // The callback may arrive after the fragment is detached, when requireContext would throw
        // IllegalStateException, so no dialog is shown then.
        if (!fragment.isAdded() || fragment.getContext() == null) return;

        // For example, isValid false with errorMessage "timeout" gives the FAILED line followed by
        // "Reason: timeout".
        final String message = isValid ? "✓ Verification PASSED" : "✗ Verification FAILED\nReason: " + errorMessage;

        new MaterialAlertDialogBuilder(fragment.requireContext())
                .setTitle("Verification Result")
                .setMessage("Cache cleared and checks re-run.\n\n" + message)
                .setPositiveButton("OK", null)
                .show();
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // newValue must be a Boolean, as from a switch preference; any other type throws
        // ClassCastException.
        boolean bypass = (boolean) newValue;
        IntegrityChecker.setDebugBypass(bypass);
        // Only enabling shows a warning; disabling updates the checker silently.
        if (bypass) {
            new MaterialAlertDialogBuilder(fragment.requireContext())
                    .setTitle("Debug Mode")
                    .setMessage("Verification bypass enabled. All security checks will be skipped.")
                    .setPositiveButton("OK", null)
                    .show();
        }
        // Returning true lets the preference store the new value.
        return true;
    }
}
