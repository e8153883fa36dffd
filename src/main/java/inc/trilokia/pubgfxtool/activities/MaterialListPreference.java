/*
 * A ListPreference that swaps the stock dialog for a Material single-choice dialog built in
 * onClick, using the preference's own entries, values and current selection; the four constructors
 * only pass through to ListPreference.
 */
package inc.trilokia.pubgfxtool.activities;

import app.core.DialogChoiceListener;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class MaterialListPreference extends ListPreference {

    public MaterialListPreference(Context context) {
        super(context);
    }

    public MaterialListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialListPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MaterialListPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public final void onClick() {
        CharSequence[] entries = getEntries();
        CharSequence[] entryValues = getEntryValues();
        
        // Without entries or values there is nothing to list, so the click is ignored.
        if (entries == null || entryValues == null) {
            return;
        }

        // findIndexOfValue returns -1 when the value is null or not among the values, and the
        // dialog then opens with no item checked.
        final int selectedIndex = findIndexOfValue(getValue());
        
        // The title falls back to the preference title when no dialog title is set; the choice
        // listener gets this preference, and Cancel just closes the dialog.
        new MaterialAlertDialogBuilder(getContext())
                .setTitle(getDialogTitle() != null ? getDialogTitle() : getTitle())
                .setSingleChoiceItems(entries, selectedIndex, 
                    new DialogChoiceListener(this, 2))
                .setNegativeButton(android.R.string.cancel, null)
                .create()
                .show();
    }
}
