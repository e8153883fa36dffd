/*
 * Dialog button listener whose action is chosen by mode: 0 passes the click to
 * AdsManager.cancelDialog, 1 and 3 dismiss the dialog, and 2 does nothing.
 */
package app.core;

import android.content.DialogInterface;

import inc.trilokia.pubgfxtool.ads.AdsManager;

public final class DialogButtonListener implements DialogInterface.OnClickListener {

    public final int mode;

    public DialogButtonListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any mode outside 0 to 3 matches no case, so the click leaves the dialog open.
        switch (this.mode) {
            case 0: {
                AdsManager.cancelDialog(dialog, which);
                return;
            }
            case 1: {
                dialog.dismiss();
                return;
            }
            case 2: {
                return;
            }
            case 3: {
                dialog.dismiss();
                return;
            }
        }
    }
    private void onButtonClick(DialogInterface dialog, int which) {
        return;
    }
}
