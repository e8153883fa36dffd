/*
 * Shows the premium screen: an upgrade button and a remove-ads entry whose title, summary and
 * selectability follow BillingManager's purchase state. Each resume puts a new PurchaseCallback in
 * the static BillingManager.purchaseCallback slot, connects billing and refreshes the entry.
 * onPause clears that slot, so no callback targets a paused screen. onCreatePreferences wires
 * click listeners tagged 0 and 1 and posts a TaskRunner2 for the upgrade button 100 ms later on
 * the main looper. onDestroyView cancels that post.
 */
package inc.trilokia.pubgfxtool.activities;

import app.core.BillingManager;
import app.core.PremiumClickListener;
import app.core.PreferenceDividerDecoration;
import app.core.TaskRunner2;
import app.core.PurchaseCallback;
import app.core.Strings;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import inc.trilokia.pubgfxtool.free.R;

public class PremiumFeaturesFragment extends PreferenceFragmentCompat {

    /**
     * Set together with pendingTask, and only when the "btn_upgrade" preference exists;
     * onDestroyView needs both to cancel the delayed task.
     */
    public Handler uiHandler;
    public TaskRunner2 pendingTask;

    public int retryCount = 0;
    public int delayCount = 0;
    public boolean adsEnabled = true;

    /**
     * Does nothing unless both preferences are found and the fragment is attached, because
     * requireContext throws when it is detached.
     */
    public final void refreshRemoveAdsPrefs() {
        Preference category = findPreference("remove_ads_category");
        Preference btn = findPreference("btn_remove_ads");
        if (category != null && btn != null && isAdded()) {
            boolean isPro = BillingManager.isPurchased(requireContext());

            // When owned, the section header is blanked and the button turns into a non-clickable
            // status line.
            if (isPro) {
                category.setTitle(null);
                btn.setSelectable(false);
                btn.setTitle(R.string.remove_ads_owned_title);
                btn.setSummary(R.string.remove_ads_owned_summary);
            } else {
                // Any reflective failure, such as a missing method, an exception inside getPrice
                // or a non-String result, leaves price null. For example, a price "1.99" gives the
                // title "<remove_ads_title> (1.99)", while null gives the bare title.
                String price = null;
                // Price is looked up reflectively; stays null on failure
                try {
                    String productId = inc.trilokia.pubgfxtool.ads.AdFreeBilling.PRODUCT_ID;
                    Object priceObj = inc.trilokia.pubgfxtool.ads.AdFreeBilling.class
                            .getMethod("getPrice")
                            .invoke(null);
                    price = (String) priceObj;
                } catch (Exception e) {
                    // ignore
                }

                category.setTitle(R.string.remove_ads_section);
                btn.setSelectable(true);
                String title = getString(R.string.remove_ads_title)
                        + (price != null ? Strings.concat(" (", price, ")") : "");
                btn.setTitle(title);
                btn.setSummary(R.string.remove_ads_summary);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        MainActivity.setFragmentTitle(this,
                "PGT+ Premium",
                "Upgrade to unlock all features");

        // A fresh callback is installed on every resume, replacing whatever was stored before.
        BillingManager.purchaseCallback = new PurchaseCallback(this, 10);

        BillingManager.connect(requireActivity());

        // Called again here so the entries show the current ownership state each time the screen
        // comes back.
        refreshRemoveAdsPrefs();
    }

    @Override
    public final void onPause() {
        super.onPause();
        BillingManager.purchaseCallback = null;
    }

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.premium_features, rootKey);
        Preference upgradeBtn = findPreference("btn_upgrade");
        if (upgradeBtn != null) {
            upgradeBtn.setOnPreferenceClickListener(new PremiumClickListener(this, 0));
            uiHandler = new Handler(Looper.getMainLooper());
            // The task is posted 100 ms after the preferences are inflated, on the main looper so
            // it can touch the preference.
            pendingTask = new TaskRunner2(this, upgradeBtn, 10, false);
            uiHandler.postDelayed(pendingTask, 100);
        }

        Preference adFreeBtn = findPreference("btn_remove_ads");
        if (adFreeBtn != null) {
            adFreeBtn.setOnPreferenceClickListener(new PremiumClickListener(this, 1));
        }

        refreshRemoveAdsPrefs();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // removeCallbacks drops the post if it has not yet run, so the task never fires after the
        // view is gone. pendingTask is kept, and onCreatePreferences builds a new handler and task
        // on the next creation.
        if (uiHandler != null && pendingTask != null) {
            uiHandler.removeCallbacks(pendingTask);
            uiHandler = null;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers the fragment for options-menu callbacks once its view exists.
        setHasOptionsMenu(true);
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
        setDivider(null);
        setDividerHeight(0);
    }
}
