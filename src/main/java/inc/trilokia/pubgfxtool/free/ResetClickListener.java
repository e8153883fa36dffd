/*
 * Responds to a preference click by showing a confirmation dialog that the user cannot cancel.
 * Proceed runs a ConfirmClickListener built from this object, which reads its public fragment and
 * preferences fields. Cancel only closes the dialog.
 */
package inc.trilokia.pubgfxtool.free;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.Preference;

import androidx.appcompat.app.AlertDialog;

public class ResetClickListener implements Preference.OnPreferenceClickListener {
    public final MainActivity.SettingsFragment fragment;
    public final SharedPreferences preferences;

    public ResetClickListener(MainActivity.SettingsFragment fragment, SharedPreferences prefs) {
        this.fragment = fragment;
        this.preferences = prefs;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());

        builder.setTitle(R.string.tfix2);
        builder.setMessage(R.string.sfix2);
        // With cancelable set to false, the back key and taps outside the dialog do not close it;
        // only the two buttons do.
        builder.setCancelable(false);
        // The listener receives this object, not copies of its fields, so it reads fragment and
        // preferences at the moment the button is pressed.
        builder.setPositiveButton(fragment.getString(R.string.proceed), new ConfirmClickListener(this));
        String cancelText = fragment.getString(R.string.cancel);
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int which) {
            }
        };
        builder.setNegativeButton(cancelText, cancelListener);
        builder.create().show();
        // Returning true reports the click as handled to the preference framework.
        return true;
    }
}
