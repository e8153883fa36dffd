/*
 * Shows a community links screen from an XML preference resource, wiring click listeners to the
 * preferences keyed "telegram" and "youtube" with indexes 0 and 1 and restyling the list the same
 * way the settings screens do. The options menu is cleared for this screen, and onResume sets the
 * title.
 */
package inc.trilokia.pubgfxtool.activities;

import app.core.PreferenceDividerDecoration;
import app.core.LinkClickListener;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import inc.trilokia.pubgfxtool.free.R;

public class CommunityFragment extends PreferenceFragmentCompat {


    public Preference telegramPref;

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.community_preferences, rootKey);

        telegramPref = findPreference("telegram");
        // The null guard lets the XML omit this entry; the summary puts the promo line after the
        // resource text on a new line.
        if (telegramPref != null) {
            telegramPref.setOnPreferenceClickListener(new LinkClickListener(this, 0));
            telegramPref.setSummary(getString(R.string.community_telegram_desc) + "\nWeekly PGT+ Promo Code drops!");
        }

        Preference youtubePref = findPreference("youtube");
        if (youtubePref != null) {
            // Index 1 tells this link apart from the one above within the shared listener class.
            youtubePref.setOnPreferenceClickListener(new LinkClickListener(this, 1));
        }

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
        
        setDivider(null);
        setDividerHeight(0);
    }

    @Override
    public final void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Clearing after super removes every item in the menu, including ones added by the host
        // activity, while this screen is shown.
        menu.clear();
    }

    @Override
    public final void onResume() {
        super.onResume();
        MainActivity.setFragmentTitle(this, getString(R.string.communityHeader), null);
    }
}
