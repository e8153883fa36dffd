package app.core;

import android.content.DialogInterface;

import androidx.appcompat.app.ActionBar;

import inc.trilokia.pubgfxtool.activities.HeaderFragment;
import inc.trilokia.pubgfxtool.activities.MainActivity;
import inc.trilokia.pubgfxtool.ads.AdsManager;

import java.util.HashSet;

public final class DialogButtonListener implements DialogInterface.OnClickListener {

    public final int mode;

    public DialogButtonListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0: {
                AdsManager.cancelDialog(dialog, which);
                return;
            }
            case 1: {
                HashSet set = HeaderFragment.grantedUris;
                dialog.dismiss();
                return;
            }
            case 2: {
                HashSet set = HeaderFragment.grantedUris;
                return;
            }
            case 3: {
                ActionBar actionBar = MainActivity.supportActionBar;
                dialog.dismiss();
                return;
            }
        }
    }
    private void onButtonClick(DialogInterface dialog, int which) {
        return;
    }
}
