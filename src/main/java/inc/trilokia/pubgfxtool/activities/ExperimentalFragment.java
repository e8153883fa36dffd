/*
 * Builds the experimental graphics settings screen: it inflates the XML, looks up a master switch
 * and eight dependent options into public fields, and enables or disables all eight together from
 * the stored master value. It also reads the stored game-version value and shows a long toast when
 * that value is "10". A change listener on the master switch, given this fragment, handles later
 * toggles; onViewCreated restyles the list and onResume sets the title.
 */
package inc.trilokia.pubgfxtool.activities;

import app.core.PreferenceDividerDecoration;
import app.core.ExperimentalPreferenceListener;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;

import inc.trilokia.pubgfxtool.free.R;
import inc.trilokia.pubgfxtool.other.MyApplication;

public class ExperimentalFragment extends PreferenceFragmentCompat {
    public SwitchPreferenceCompat experimentalPref;
    public SwitchPreferenceCompat fps90Pref;
    public SwitchPreferenceCompat shaderSmoothPref;
    public SwitchPreferenceCompat fsSmoothPref;
    public SwitchPreferenceCompat potatoPref;
    public ListPreference potatoLevelPref;
    public SwitchPreferenceCompat swiftPref;
    public SwitchPreferenceCompat ldrPref;
    public ListPreference hdrPref;

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Must run before the lookups below, since findPreference returns null until the hierarchy
        // exists.
        setPreferencesFromResource(R.xml.experimental_preferences, rootKey);

        // Hide spacer below Android 15
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Null check because the XML may have no preference keyed "spacer".
            Preference spacer = findPreference("spacer");
            if (spacer != null) spacer.setVisible(false);
        }

        experimentalPref = findPreference(getString(R.string.kexp));
        fps90Pref = findPreference(getString(R.string.kf90));
        shaderSmoothPref = findPreference(getString(R.string.key_ssmooth));

        fsSmoothPref = findPreference(getString(R.string.kfssmooth));
        potatoPref = findPreference(getString(R.string.kfpotato));
        potatoLevelPref = findPreference(getString(R.string.kfpotatolvl));
        swiftPref = findPreference(getString(R.string.kswift));
        ldrPref = findPreference(getString(R.string.kldr));
        hdrPref = findPreference(getString(R.string.kHdr));


        // Uses the application context, so the default store is read the same way whichever
        // activity hosts the fragment.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext);
        // With nothing stored the default "4" matches no case below, so the switch does nothing.
        String packageValue = prefs.getString(MyApplication.appContext.getString(R.string.kVersion), "4");
        if (packageValue != null) {
            switch (packageValue) {
                case "2":
                    getString(R.string.chinaPackage);
                    break;
                case "5":
                    getString(R.string.globalbetaPackage);
                    break;
                case "6":
                    getString(R.string.globalPackage);
                    break;
                case "7":
                    getString(R.string.koreanPackage);
                    break;
                case "8":
                    getString(R.string.vnPackage);
                    break;
                case "9":
                    getString(R.string.tawianPackage);
                    break;
                case "10": {
                    // The toast uses the application context, which is available here even though
                    // the fragment's views are not yet created.
                    Toast.makeText(MyApplication.appContext, getString(R.string.nolite), Toast.LENGTH_LONG).show();
                    break;
                }
                case "12":
                    getString(R.string.flashPackage);
                    break;

            }
        }
        // All eight dependents share the master switch's stored state, default false, so they
        // start disabled on first launch.
        if (prefs.getBoolean(MyApplication.appContext.getString(R.string.kexp), false)) {
            fps90Pref.setEnabled(true);
            potatoPref.setEnabled(true);
            potatoLevelPref.setEnabled(true);
            swiftPref.setEnabled(true);
            ldrPref.setEnabled(true);
            shaderSmoothPref.setEnabled(true);
            hdrPref.setEnabled(true);
            fsSmoothPref.setEnabled(true);
        } else {
            fps90Pref.setEnabled(false);
            potatoPref.setEnabled(false);
            potatoLevelPref.setEnabled(false);
            swiftPref.setEnabled(false);
            shaderSmoothPref.setEnabled(false);
            ldrPref.setEnabled(false);
            hdrPref.setEnabled(false);
            fsSmoothPref.setEnabled(false);
        }

        // Attached after the initial enabled states are set; later toggles go through this
        // listener, which gets this fragment and so its public fields.
        experimentalPref.setOnPreferenceChangeListener(new ExperimentalPreferenceListener(this));

    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        
        // Set up the list visuals
        if (getListView() != null) {
            // Removing all decorations first keeps a recreated view from drawing doubled dividers.
            while (getListView().getItemDecorationCount() > 0) {
                getListView().removeItemDecorationAt(0);
            }
            getListView().addItemDecoration(new PreferenceDividerDecoration(requireContext()));
            getListView().setBackgroundColor(android.graphics.Color.TRANSPARENT);
            getListView().setVerticalScrollBarEnabled(false);
            getListView().setHorizontalScrollBarEnabled(false);
        }
        
        // The built-in divider is cleared so only the added decoration draws separators.
        setDivider(null);
        setDividerHeight(0);
    }

    @Override
    public final void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Set on every resume, so the title is restored when returning from another screen.
        MainActivity.setFragmentTitle(this, getString(R.string.experimental_settings), "Customize experimental graphics");
    }
}
