package inc.trilokia.pubgfxtool.free;

import a.b.d.a.k;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.support.v7.app.AlertController;

/**
 * Preference click handler that asks for confirmation before ConfirmClickListener runs. It passes
 * itself so that listener can reach the fragment and preferences.
 */
public class ResetClickListener implements Preference.OnPreferenceClickListener {
    public final MainActivity.SettingsFragment fragment;
    public final SharedPreferences preferences;

    public ResetClickListener(MainActivity.SettingsFragment fragment, SharedPreferences prefs) {
        this.fragment = fragment;
        this.preferences = prefs;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        k.a_2 dialog = new k.a_2(fragment.getActivity());

        dialog.b(R.string.tfix2);
        dialog.a(R.string.sfix2);
        dialog.a_4.r = false;
        dialog.b(fragment.getString(R.string.proceed), new ConfirmClickListener(this));
        String cancelText = fragment.getString(R.string.cancel);
        // Does nothing, so cancel only dismisses the dialog.
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int n) {
            }
        };
        // negative button is set directly on the alert params
        AlertController.b_2 params = dialog.a_4;
        params.o = cancelText;
        params.q = cancelListener;
        dialog.a().show();
        // true marks the click as handled.
        return true;
    }
}
