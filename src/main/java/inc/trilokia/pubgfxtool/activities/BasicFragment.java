/*
 * Builds the basic graphics settings screen from an XML preference resource and looks up each
 * preference by its string-resource key into public fields. It then enables or disables the shadow
 * and MSAA sub-options from the stored values of their parent switches. Change listeners go on the
 * graphics, shadow, MSAA and FPS preferences, each handed this fragment (and, for shadow and MSAA,
 * the shared preferences). onViewCreated restyles the list, and onResume sets the screen title.
 */
package inc.trilokia.pubgfxtool.activities;

import app.core.AppHelper;
import app.core.PreferenceDividerDecoration;
import app.core.AlwaysAcceptChangeListener;
import app.core.ShadowToggleListener;
import app.core.MsaaPreferenceListener;
import app.core.FpsChangeListener;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;

import inc.trilokia.pubgfxtool.free.R;

public class BasicFragment extends PreferenceFragmentCompat {
    /**
     * Filled in onCreatePreferences by key lookup and public so code holding this fragment can
     * reach them; each is null before that runs, or if the XML lacks its key.
     */
    public ListPreference graphicsPref, fpsPref, shadowResPref, shadowLevelPref, shadowDistancePref;
    public SwitchPreferenceCompat shadowPref, msaaPref, dynamicShadowPref;
    public ListPreference msaaLevelPref, fxaaLevelPref, anisotropicPref;

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Must come first: findPreference returns null until the hierarchy is inflated, and the
        // unguarded setEnabled calls below would then throw.
        setPreferencesFromResource(R.xml.basic_preferences, rootKey);

        // Hide spacer below Android 15
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Null check because the XML may have no preference keyed "spacer".
            Preference spacer = findPreference("spacer");
            if (spacer != null) spacer.setVisible(false);
        }

        graphicsPref = findPreference(getString(R.string.kGraphics));
        fpsPref = findPreference(getString(R.string.kFps));
        ListPreference shadowStylePref = findPreference(getString(R.string.kStyle));

        shadowPref = findPreference(getString(R.string.kShadow));
        shadowLevelPref = findPreference(getString(R.string.kShadowlvl));
        shadowDistancePref = findPreference(getString(R.string.key_ShadDis));
        shadowResPref = findPreference(getString(R.string.kShadowres));
        dynamicShadowPref = findPreference(getString(R.string.kDynamicshad));

        msaaPref = findPreference(getString(R.string.kMsaa));
        msaaLevelPref = findPreference(getString(R.string.kMsaalvl));
        anisotropicPref = findPreference(getString(R.string.kAflvl));
        fxaaLevelPref = findPreference(getString(R.string.kfxaalvl));


        // Reads the same default store the preference widgets persist to, so the saved switch
        // values match what the switches show.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // The three sub-options follow the saved MSAA switch; the default false keeps them
        // disabled on first launch, when nothing is stored yet.
        if (prefs.getBoolean(getString(R.string.kMsaa), false)) {

            msaaLevelPref.setEnabled(true);
            anisotropicPref.setEnabled(true);
            fxaaLevelPref.setEnabled(true);
        } else {
            msaaLevelPref.setEnabled(false);
            anisotropicPref.setEnabled(false);
            fxaaLevelPref.setEnabled(false);
        }


        String value = prefs.getString(getString(R.string.kGraphics), "1");

            graphicsPref.setOnPreferenceChangeListener(new AlwaysAcceptChangeListener());

        // Same pattern for shadows: the four shadow sub-options are enabled only when the stored
        // shadow switch is true, default false.
        if (prefs.getBoolean(getString(R.string.kShadow), false)) {

            shadowLevelPref.setEnabled(true);
            shadowDistancePref.setEnabled(true);
            shadowResPref.setEnabled(true);
            dynamicShadowPref.setEnabled(true);

        } else {
            shadowLevelPref.setEnabled(false);
            shadowDistancePref.setEnabled(false);
            shadowResPref.setEnabled(false);
            dynamicShadowPref.setEnabled(false);

        }
        // The code above only fixes the state at creation; later toggles go through these
        // listeners, which get this fragment and the same prefs instance.
        shadowPref.setOnPreferenceChangeListener(new ShadowToggleListener(this, prefs));

        msaaPref.setOnPreferenceChangeListener(new MsaaPreferenceListener(this, prefs));

        fpsPref.setOnPreferenceChangeListener(new FpsChangeListener(this));

        // Runs after every enabled state and listener above is set, so nothing earlier in this
        // method overrides what it applies.
        AppHelper.applyPreferenceLocks(this);

    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);

        // Set up the list visuals
        if (getListView() != null) {
            // Removes every existing decoration before adding one, so recreating the view does not
            // stack a second divider.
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
        // Set on every resume, so the title is restored when the user comes back from another
        // screen.
        MainActivity.setFragmentTitle(this, getString(R.string.basic_settings), "Customize basic graphics");
    }
}
