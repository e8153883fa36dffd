/*
 * Forwards a dialog button click to one of two AdsManager actions, chosen by the mode fixed at
 * construction. Mode 0 calls onUpgradeChoiceClicked, and every other mode calls
 * openUpgradeChoices. Each call receives the stored activity, the dialog and the clicked button
 * index.
 */
package app.core;

import android.app.Activity;
import android.content.DialogInterface;

import inc.trilokia.pubgfxtool.ads.AdsManager;

public final class AdsDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Activity activity;

    public AdsDialogListener(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Activity host = activity;
        switch (mode) {
            case 0:
                AdsManager.onUpgradeChoiceClicked(host, dialog, which);
                return;
            default:
                AdsManager.openUpgradeChoices(host, dialog, which);
                return;
        }
    }
}
