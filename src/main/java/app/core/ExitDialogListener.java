/*
 * One click listener serves three dialogs, chosen by kind, and casts its owner to the type that
 * kind expects.
 */
package app.core;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import inc.trilokia.pubgfxtool.activities.MainActivity;
import inc.trilokia.pubgfxtool.activities.SplashActivity;

/**
 * Dialog buttons: 0 opens the helper app's store page, 1 installs the downloaded update (the app
 * restarts), 2 leaves the app.
 */
public final class ExitDialogListener implements DialogInterface.OnClickListener {
    /**
     * Its type must match kind: a Fragment for 0, MainActivity for 1, SplashActivity for any other
     * value, or the click throws ClassCastException.
     */
    public final Object owner;
    public final int kind;

    public ExitDialogListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                ShellAccess.openStorePage(((Fragment) owner).requireActivity(), "inc.trilokia.gfxtool.free");
                return;
            case 1:
                ((MainActivity) owner).updateManager.completeUpdate();
                return;
            default:
                // finishAffinity closes this activity and the activities below it in the same
                // task.
                dialog.dismiss();
                ((SplashActivity) owner).finishAffinity();
        }
    }
}
