/*
 * Builds the About settings screen from an XML preference resource and wires each row to a click
 * or change listener from app.core, each built with this fragment so it can act on it.
 * onCreatePreferences fills the summaries (version, stored language, optional promo), then either
 * removes the two debug categories or attaches the debug listeners. onViewCreated restyles the
 * list and turns on options-menu callbacks, which onPrepareOptionsMenu answers by clearing the
 * menu. The shared MainActivity.prefsHelper is created here when still null, so the language
 * summary has something to read even if this screen opens first.
 */
package inc.trilokia.pubgfxtool.activities;

import app.core.ActivityHolder;
import app.core.AboutPreferenceListener;
import app.core.AdConfigManager;
import app.core.ChooserLauncher;
import app.core.EventMetadataTask;
import app.core.LanguageClickListener;
import app.core.LicenseClickListener;
import app.core.MoreAppsClickListener;
import app.core.PreferenceDividerDecoration;
import app.core.PromoItem;
import app.core.ShareClickListener;
import app.core.ThemePreferenceListener;
import app.core.WhatsNewClickListener;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import inc.trilokia.pubgfxtool.free.R;

public class AboutFragment extends PreferenceFragmentCompat
{

    public Preference versionPref, langPref;
    /**
     * Passes the YouTube package name to ChooserLauncher.openLink along with ytUrl, so that app is named
     * as the target for the link.
     */
    public static void openYoutube(Context context, String ytUrl) {
        ChooserLauncher.openLink(context, "com.google.android.youtube", ytUrl);   }

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Must run first, because every findPreference below searches the hierarchy this call
        // inflates.
        setPreferencesFromResource(R.xml.about_preferences, rootKey);
        // Below API 35 the spacer row is hidden
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            Preference spacer = findPreference("spacer");
            if (spacer != null) spacer.setVisible(false);
        }
        // Lazily creates the shared helper so the language row below has prefs to read; an
        // existing instance is reused as is.
        if (MainActivity.prefsHelper == null) MainActivity.prefsHelper = new ActivityHolder(requireActivity(),19);
        versionPref = findPreference(getString(R.string.kVersion));
        if (versionPref != null)
        {
            // Replacing "-free" leaves this literal unchanged, so the summary reads
            // "0.22.1f(200)".
            String formatted = "0.22.1".replace("-free", "");
            versionPref.setSummary(formatted+"f(200)");    }

        ListPreference themePref = findPreference(getString(R.string.KTheme));
        if (themePref != null){
            themePref.setOnPreferenceChangeListener(new ThemePreferenceListener(this));}

        langPref = findPreference("Key_lang");
        // Any exception from the cast or the read is printed and the summary keeps its XML value;
        // the click listener is installed either way.
        if (langPref != null)
        { try { langPref.setSummary(((SharedPreferences) MainActivity.prefsHelper.prefs).getString("LANGUAGE", "English (Default)")); }
            catch (Exception e) {e.printStackTrace();}
            langPref.setOnPreferenceClickListener(new LanguageClickListener(this));  }

        Preference licensePreference = findPreference(getString(R.string.kLicense));
        if (licensePreference != null)
        { licensePreference.setOnPreferenceClickListener(new LicenseClickListener(this));  }
        Preference morePref = findPreference("more_apps");
        if (morePref != null) { morePref.setOnPreferenceClickListener(new MoreAppsClickListener(this)); }
        Preference promoPref = findPreference("promo_app");
        // The promo row becomes visible only when AdConfigManager returns an item for the "about"
        // placement; on null it keeps its XML visibility and gets no listener.
        if (promoPref != null) {PromoItem item = AdConfigManager.getPromo(requireContext(), "about");
            if (item != null) { promoPref.setVisible(true);  promoPref.setTitle(item.title);
                promoPref.setSummary(item.summary);
                promoPref.setOnPreferenceClickListener(new EventMetadataTask(0, this, item));     }    }

        Preference sharePref = findPreference("share");
        if (sharePref != null) { sharePref.setOnPreferenceClickListener(new ShareClickListener(this)); }
        Preference whatsNewPref = findPreference("whats_new");
        if (whatsNewPref != null){whatsNewPref.setOnPreferenceClickListener(new WhatsNewClickListener(this)); }

        // DEBUG
        PreferenceCategory debugCategory = findPreference("debug_category");
        PreferenceCategory debugVCategory = findPreference("debug_verification_category");
        // Both debug categories are removed only when both are found; if either is missing, the
        // else branch wires whichever debug rows exist instead.
        if (debugCategory != null && debugVCategory != null) { getPreferenceScreen().removePreference(debugCategory);
            getPreferenceScreen().removePreference(debugVCategory);}
        else {

            final SwitchPreferenceCompat bypassVerificationPref = findPreference("debug_bypass_verification");
            final Preference showSignaturePref = findPreference("debug_show_signature");
            final Preference securityStatusPref = findPreference("debug_security_status");
            final Preference resetCachePref = findPreference("debug_reset_cache");





            if (resetCachePref != null) {
                // One AboutPreferenceListener class serves all four debug rows, told apart by the
                // int passed with it (0 to 3); the bypass switch gets it as a change listener, the
                // others as click listeners.
                resetCachePref.setOnPreferenceClickListener(new AboutPreferenceListener(this,0));
            }
            if (bypassVerificationPref != null) {
                bypassVerificationPref.setOnPreferenceChangeListener(new AboutPreferenceListener(this,1));
            }
            if (securityStatusPref != null) {
                securityStatusPref.setOnPreferenceClickListener(new AboutPreferenceListener(this,2));
            }
            if (showSignaturePref != null) {
                showSignaturePref.setOnPreferenceClickListener(new AboutPreferenceListener(this,3));
            }
        }
    }

    /**
     * Clearing after super leaves this screen with an empty options menu; setHasOptionsMenu(true)
     * in onViewCreated is what makes this callback run.
     */
    @Override
    public final void onPrepareOptionsMenu(@NonNull Menu menu) { super.onPrepareOptionsMenu(menu); menu.clear();}

    /**
     * Reapplied on every resume, so returning from another screen restores this title with no
     * subtitle.
     */
    @Override
    public final void onResume() { super.onResume();  MainActivity.setFragmentTitle(this, getString(R.string.aboutHeader), null);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        if (getListView() != null) {
            // Removing index 0 until the count reaches zero drops every existing decoration, so
            // recreating the view never stacks a second divider decoration.
            while (getListView().getItemDecorationCount() > 0) {
                getListView().removeItemDecorationAt(0);}
            getListView().addItemDecoration(new PreferenceDividerDecoration(requireContext()));
            getListView().setBackgroundColor(Color.TRANSPARENT);
            getListView().setVerticalScrollBarEnabled(false);
            getListView().setHorizontalScrollBarEnabled(false);
        }
        // A null, zero-height divider turns off the built-in divider, so only
        // PreferenceDividerDecoration draws separators.
        setDivider(null);
        setDividerHeight(0);
    }
}
