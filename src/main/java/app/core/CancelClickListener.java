package app.core;

import android.content.DialogInterface;

import inc.trilokia.pubgfxtool.activities.HeaderFragment;

/**
 * Buttons of the shell-access refusal dialog: 2 opens the Wi-Fi settings, 3 opens the helper app
 * to allow access.
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final HeaderFragment fragment;
    public final int kind;

    public CancelClickListener(HeaderFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 2:
                // requireContext throws if the fragment is no longer attached.
                ShellAccess.openWifiSettings(fragment.requireContext());
                return;
            // Every kind except 2, including 3, opens the helper app.
            default:
                ShellAccess.launchAccessActivity(fragment.requireActivity());
        }
    }
}
