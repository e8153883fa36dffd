package app.common.prefs.base;

import android.content.DialogInterface;

/**
 * OK of the old screen's what's-new dialog: stores that it was seen, so it is not shown again.
 */
public class WhatsNewOkListener implements DialogInterface.OnClickListener {
    private final LanguageStore store;

    public WhatsNewOkListener(LanguageStore store) {
        this.store = store;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Stored as false, the flag's seen value, through the store's shared editor, so it stays
        // in the same file.
        store.editor.putBoolean("IsWhatsNewspetition1", false);
        store.editor.apply();
    }
}
