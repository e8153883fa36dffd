/*
 * A dialog button listener whose id alone picks the reaction: ids 4, 5, 6, 12 and 16, and any id
 * outside 0 to 16, cancel the dialog, while every other id from 0 to 16 does nothing.
 */
package app.core;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final int id;

    public DialogClickListener(int id) {
        this.id = id;
    }

    /**
     * The pressed button in which is ignored. cancel, unlike dismiss, also fires the dialog's
     * cancel listener if one is set.
     */
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.id) {
            case 0:
                break;

            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                dialogInterface.cancel();
                break;

            case 5:
                dialogInterface.cancel();
                break;

            case 6:
                dialogInterface.cancel();
                break;

            case 7: {
                break;
            }
            case 8: {
                break;
            }

            case 16:
                dialogInterface.cancel();
                break;

            case 12:
                dialogInterface.cancel();
                break;

            case 13:
                break;
            case 14: {
                break;
            }

            case 9:
                break;
            case 10:
                break;
            case 11:
                break;

            case 15: {
                break;
            }

            default:
                dialogInterface.cancel();
        }
    }
}
