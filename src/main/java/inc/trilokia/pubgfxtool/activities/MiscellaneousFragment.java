/*
 * Builds the miscellaneous settings screen from an XML preference resource. Each level list starts
 * enabled only when its matching mode switch is stored as on. The two switches get change
 * listeners that share this fragment and the same SharedPreferences. onCreatePreferences fills the
 * four public preference fields, so they are null until it has run. onResume sets the host title,
 * and onViewCreated swaps the list's decorations for one custom divider.
 */
package inc.trilokia.pubgfxtool.activities;

import app.core.AppHelper;
import app.core.DetailModeChangeListener;
import app.core.LightModeChangeListener;
import app.core.PreferenceDividerDecoration;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;

import inc.trilokia.pubgfxtool.free.R;

public class MiscellaneousFragment extends PreferenceFragmentCompat {

    public SwitchPreferenceCompat detailModePref;
    public ListPreference detailLevelPref;
    public SwitchPreferenceCompat lightModePref;
    public ListPreference lightLevelPref;

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.miscellaneous_preferences, rootKey);
        
        // The "spacer" entry is hidden below API level VANILLA_ICE_CREAM and left as declared from
        // that level up; a missing key is simply skipped.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            Preference spacer = findPreference("spacer");
            if (spacer != null) spacer.setVisible(false);
        }
        
        detailModePref = findPreference(getString(R.string.kdetailmode));
        detailLevelPref = findPreference(getString(R.string.kdetailmodep));
        lightModePref = findPreference(getString(R.string.kLightMode));
        lightLevelPref = findPreference(getString(R.string.kLightLevel));

        // The stored switch values, not the widgets, decide the starting state; a missing key
        // reads as false, so on first launch both level lists start disabled.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        boolean isDetailModeOn = prefs.getBoolean(getString(R.string.kdetailmode), false);
        boolean isLightModeOn = prefs.getBoolean(getString(R.string.kLightMode), false);
        
        if (isDetailModeOn) {
            detailLevelPref.setEnabled(true);
        } else {
            detailLevelPref.setEnabled(false);
        }
        
        if (isLightModeOn) {
            lightLevelPref.setEnabled(true);
        } else {
            lightLevelPref.setEnabled(false);
        }

        // Each listener is handed this fragment, whose public level fields it can reach, along
        // with the prefs instance read above.
        detailModePref.setOnPreferenceChangeListener(new DetailModeChangeListener(this, prefs));
        lightModePref.setOnPreferenceChangeListener(new LightModeChangeListener(this, prefs));
        // Called last, after the enabled states and listeners above are in place.
        AppHelper.applyPreferenceLocks(this);
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onResume() {
        super.onResume();
        MainActivity.setFragmentTitle(this,
                getString(R.string.miscellaneous_settings),
                "Customize miscellaneous graphics");
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Removing at index 0 until the count reaches zero clears every decoration, including any
        // the base fragment added, so only PreferenceDividerDecoration draws separators.
        if (getListView() != null) {
            // Pura decoration reset karo, phir apna divider lagao
            while (getListView().getItemDecorationCount() > 0) {
                getListView().removeItemDecorationAt(0);
            }
            getListView().addItemDecoration(new PreferenceDividerDecoration(requireContext()));
            getListView().setBackgroundColor(Color.TRANSPARENT);
            getListView().setVerticalScrollBarEnabled(false);
            getListView().setHorizontalScrollBarEnabled(false);
        }
        // Divider off karo
        setDivider(null);
        // Together with setDivider(null), this stops the base fragment's own divider from drawing
        // on top of the custom decoration.
        setDividerHeight(0);
    }
}
