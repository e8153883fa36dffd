package inc.trilokia.pubgfxtool.ads;

import android.content.DialogInterface;

/**
 * Holds no state and passes every dialog click unchanged to AdsManager.cancelDialog.
 */
public final class AdsDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AdsManager.cancelDialog(dialog, which);
    }
}
