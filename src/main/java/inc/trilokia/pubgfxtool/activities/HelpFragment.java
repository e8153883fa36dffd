/*
 * Shows a help screen with seven collapsible FAQ entries and handles the result of a storage
 * folder picker. onViewCreated stores a new ActivityHolder in MainActivity.prefsHelper, sets the
 * title and wires each FAQ header to a toggle listener indexed into expandedStates. When a result
 * with request code 42 succeeds, onActivityResult persists read and write access to the picked
 * tree, records a flag and the base URI through the holder's editor, and refills HeaderFragment's
 * static grant list. It also saves any granted URI containing the current game package, which
 * getGamePackageName maps from the stored version value.
 */
package inc.trilokia.pubgfxtool.activities;

import app.core.ActivityHolder;
import app.core.ExpandToggleListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import inc.trilokia.pubgfxtool.free.R;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HelpFragment extends Fragment {
    public SharedPreferences prefs;
    public final ExecutorService executor = Executors.newFixedThreadPool(4);
    // Expanded state of each FAQ entry
    public final boolean[] expandedStates = new boolean[7];

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_help, container, false);
    }

    public final String getGamePackageName() {
        // Starting from the global package means an unknown stored value falls back to it; the
        // default "6" maps to the same string, so no stored version also gives the global package.
        String gamePackage = getString(R.string.globalPackage);

        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        String packageValue = defaultPrefs.getString(getString(R.string.kVersion), "6");
        if (packageValue != null) {
            switch (packageValue) {
                case "2":
                    gamePackage = getString(R.string.chinaPackage);
                    break;
                case "5":
                    gamePackage = getString(R.string.globalbetaPackage);
                    break;
                case "6":
                    gamePackage = getString(R.string.globalPackage);
                    break;
                case "7":
                    gamePackage = getString(R.string.koreanPackage);
                    break;
                case "8":
                    gamePackage = getString(R.string.vnPackage);
                    break;
                case "9":
                    gamePackage = getString(R.string.tawianPackage);
                    break;
                case "10": {
                    gamePackage = getString(R.string.globallPackage);
                    break;
                }
                case "11": {
                    gamePackage = getString(R.string.indiaPackage);
                    break;
                }
                case "12":
                    gamePackage = getString(R.string.flashPackage);
                    break;
            }
        }

        return gamePackage;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // Only a successful result with request code 42 is handled; every result still reaches
        // super at the end.
        if (requestCode == 42 && resultCode == Activity.RESULT_OK) {
            Uri treeUri = resultData.getData();
            // A successful result carrying no URI is ignored before any state changes.
            if (treeUri == null) return;
            // Persisting the grant keeps access to the tree across process restarts; without it
            // the URI stops working once the process ends.
            requireActivity().getContentResolver().takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // Relies on MainActivity.prefsHelper having been assigned, as onViewCreated does.
            SharedPreferences.Editor flagEditor = (SharedPreferences.Editor) MainActivity.prefsHelper.editor;
            flagEditor.putBoolean("STORAGE_PATH_FLAG", true);
            flagEditor.apply();
            SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(requireActivity());
            // These writes go to a named preferences file, separate from the holder's editor used
            // for the flag and base URI.
            SharedPreferences.Editor editor = requireActivity().getSharedPreferences("inc.trilokia.pubgfxtool_preferences_free", Context.MODE_PRIVATE).edit();

            // Cleared before refilling, so the static list mirrors the current persisted grants
            // without duplicates from earlier calls.
            HeaderFragment.grantedUris.clear();
            List<UriPermission> permissions = requireActivity().getContentResolver().getPersistedUriPermissions();
            HeaderFragment.persistedPermissions = permissions;
            for (final UriPermission perm : permissions) {
                HeaderFragment.grantedUris.add(perm.getUri());
                // A matching URI is stored under the package name as its key, so when several
                // grants match, the last one in the list wins.
                if (perm.getUri().toString().contains(getGamePackageName())) {
                    editor.putString(getGamePackageName(), perm.getUri().toString()).apply();
                }
            }
            ActivityHolder holder = MainActivity.prefsHelper;
            String uriString = treeUri.toString();
            SharedPreferences.Editor baseUriEditor = (SharedPreferences.Editor) holder.editor;
            // The picked tree's URI is saved under "BASEURI"; apply writes it asynchronously.
            baseUriEditor.putString("BASEURI", uriString);
            baseUriEditor.apply();
        }
        super.onActivityResult(requestCode, resultCode, resultData);
    }

    /**
     * Wires one FAQ entry; if any of its three views is missing from the layout, the entry gets no
     * listener rather than crashing. index selects its slot in expandedStates.
     */
    public final void setupFaq(View root, int headerId, int answerId, int chevronId, int index) {
        View header = root.findViewById(headerId);
        TextView answer = root.findViewById(answerId);
        ImageView chevron = root.findViewById(chevronId);
        if (header != null && answer != null && chevron != null) {
            header.setOnClickListener(new ExpandToggleListener(this, answer, chevron, index));
        }
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        prefs = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        // Replaced each time the view is created; onActivityResult later reads this static field
        // for its editor.
        MainActivity.prefsHelper = new ActivityHolder(requireActivity(), 19);

        boolean shizukuEnabled = prefs.getBoolean(getString(R.string.kshizuku), false);
        boolean grantedShizuku = prefs.getBoolean(getString(R.string.kgrashizuku), false);
        boolean shizukuServiceRunning = prefs.getBoolean(getString(R.string.ksershizuku), false);
        
        MainActivity.setFragmentTitle(this, getString(R.string.thelp), null);
        setHasOptionsMenu(true);

        // Initialize Collapsible FAQ
        setupFaq(view, R.id.faq1_header, R.id.faq1_answer, R.id.faq1_chevron, 0);
        setupFaq(view, R.id.faq2_header, R.id.faq2_answer, R.id.faq2_chevron, 1);
        setupFaq(view, R.id.faq3_header, R.id.faq3_answer, R.id.faq3_chevron, 2);
        setupFaq(view, R.id.faq4_header, R.id.faq4_answer, R.id.faq4_chevron, 3);
        setupFaq(view, R.id.faq5_header, R.id.faq5_answer, R.id.faq5_chevron, 4);
        setupFaq(view, R.id.faq6_header, R.id.faq6_answer, R.id.faq6_chevron, 5);
        setupFaq(view, R.id.faq7_header, R.id.faq7_answer, R.id.faq7_chevron, 6);

    }

    @Override
    public final void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Clears every menu item, including the host activity's, while the help screen is shown.
        menu.clear();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Also set in onViewCreated; repeating it here restores the title when returning from
        // another screen.
        MainActivity.setFragmentTitle(this, getString(R.string.thelp), null);
    }
}
