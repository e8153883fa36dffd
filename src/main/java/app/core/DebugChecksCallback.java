/*
 * Builds and shows the result dialog of the debug security checks. The About screen creates it
 * with its progress dialog and three flags; once an InstallVerification has been filled,
 * onChecksComplete closes the progress dialog, writes one line for each requested check and shows
 * them together in one alert.
 */
package app.core;

import android.app.ProgressDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import inc.trilokia.pubgfxtool.activities.AboutFragment;

/**
 * Answer of the debug security checks on the About screen: closes the progress dialog and shows
 * the result of each check that was asked for.
 */
public final class DebugChecksCallback implements DebugCheckCallback {
    public final AboutFragment fragment;
    public final ProgressDialog dialog;
    public final boolean checkInstaller;
    public final boolean checkPlayStoreKey;
    public final boolean checkPlayIntegrity;

    public DebugChecksCallback(AboutFragment fragment, ProgressDialog dialog, boolean checkInstaller,
                               boolean checkPlayStoreKey, boolean checkPlayIntegrity) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.checkInstaller = checkInstaller;
        this.checkPlayStoreKey = checkPlayStoreKey;
        this.checkPlayIntegrity = checkPlayIntegrity;
    }

    @Override
    public void onChecksComplete(InstallVerification v) {
        // The progress dialog is closed before the fragment check, so it goes away even when the
        // result is then dropped.
        if (dialog.isShowing()) dialog.dismiss();
        // A detached fragment has no context for the alert, and requireContext below would throw,
        // so the result is discarded.
        if (!fragment.isAdded() || fragment.getContext() == null) return;
        StringBuilder sb = new StringBuilder();
        // Each line starts with a tick or a cross taken from that check's own flag; an error text,
        // when present, is added in brackets.
        if (checkInstaller) {
            sb.append(v.installerValid ? "✓ " : "✗ ").append("Installer: ").append(v.installerPackage);
            if (v.installerError != null) sb.append(" (").append(v.installerError).append(")");
            sb.append('\n');
        }
        if (checkPlayStoreKey) {
            sb.append(v.playStoreKeyValid ? "✓ " : "✗ ").append("Play Store key\n");
        }
        if (checkPlayIntegrity) {
            sb.append(v.playIntegrityValid ? "✓ " : "✗ ").append("Play Integrity");
            if (v.playIntegrityError != null) sb.append(" (").append(v.playIntegrityError).append(")");
            sb.append('\n');
        }
        // trim removes the final newline; if no check was requested the message is empty.
        new MaterialAlertDialogBuilder(fragment.requireContext())
                .setTitle("Security Status")
                .setMessage(sb.toString().trim())
                .setPositiveButton("OK", null)
                .show();
    }
}
