/*
 * Bundles small UI and housekeeping tasks behind one Runnable so each can be posted or scheduled
 * as an object. Callers pick the task with kind and pass its two inputs. The tasks are: handling
 * billing details, replacing a promo card preference with a native ad, rotating an upgrade chip's
 * label, clearing stored promo state for packages that are not installed, showing a
 * troubleshooting dialog, and waiting for path checks before refreshing status.
 */
package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import com.google.android.material.chip.Chip;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import inc.trilokia.pubgfxtool.activities.HeaderFragment;
import inc.trilokia.pubgfxtool.activities.MainActivity;
import inc.trilokia.pubgfxtool.activities.TroubleshootFragment;
import inc.trilokia.pubgfxtool.ads.AdFreeBilling;
import inc.trilokia.pubgfxtool.ads.NativeAdPreference;
import inc.trilokia.pubgfxtool.free.R;
import inc.trilokia.pubgfxtool.other.PromoCardPreference;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Runs one of several deferred actions chosen by kind. first and second are cast to the types that
 * kind expects, so a mismatch fails with ClassCastException at run time. Other kinds do
 * nothing.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch taken in run. The handled values are 0, 5, 8, 9, 12 and 13.
     */
    public final int kind;


    public final Object first;
    public final Object second;

    public DispatchRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    public final void run() {

        switch (this.kind) {
            case 0:
                Activity activity = (Activity) this.first;

                // The first object is the Activity and the second is the Context used for the
                // billing details.
                AdFreeBilling.onDetailsReady(activity, (Context) this.second);
                break;

            case 5: {
                Fragment fragment = (HeaderFragment) this.first;
                Preference preference = (PromoCardPreference) this.second;
                PreferenceGroup parent = preference.getParent();

                // swap the promo card for a native ad preference, or hide it when that is not possible
                if (fragment.isAdded() && parent != null) {
                    try {
                        Class[] parameterTypes = {Context.class};
                        // The ad preference is built by reflection through its public constructor
                        // that takes a Context. If that constructor is missing or throws, control
                        // reaches the catch block, and the promo card is then hidden instead.
                        Preference adPreference = (Preference) NativeAdPreference.class.getConstructor(parameterTypes)
                                .newInstance(fragment.requireContext());
                        // Copying the order puts the ad in the same slot the promo card held
                        // within the group.
                        adPreference.setOrder(preference.getOrder());
                        parent.removePreference(preference);
                        parent.addPreference(adPreference);
                        // On success this break skips the setVisible(false) below, so hiding
                        // happens only when the swap could not be made.
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                preference.setVisible(false);
                break;
            }

            case 8:
                TaskRunner2 taskRunner2 = (TaskRunner2) this.first;
                MainActivity mainActivity = (MainActivity) taskRunner2.arg;

                // The index is incremented and then wrapped, so the labels cycle. With three
                // labels and an index of 2, the index becomes 3 and then 3 % 3 = 0, which shows
                // the first label again.
                mainActivity.upgradeTextIndex++;

                mainActivity.upgradeTextIndex = mainActivity.upgradeTextIndex % mainActivity.upgradeLabels.length;
                String label = mainActivity.upgradeLabels[mainActivity.upgradeTextIndex];
                Chip chip = (Chip) this.second;

                chip.setText(label);
                // Fades the chip to fully opaque over 350 ms after the new text is set.
                chip.animate().alpha(1f).setDuration(350).start();
                break;

            case 9:
                List<PromoItem> list = ((AdConfigManager) this.first).promos;

                for (final PromoItem promo : list) {
                    // Disabled promos are skipped, so their stored state is left untouched.
                    if (!promo.isEnabled()) continue;

                    String packageName = promo.packageName;
                    final Context context = (Context) this.second;
                    PackageManager pm = context.getPackageManager();
                    boolean isInstalled;

                    try {
                        // Only used to test whether the package exists. A NameNotFoundException
                        // means it is not installed on this device.
                        pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                        isInstalled = true;
                    } catch (PackageManager.NameNotFoundException e) {
                        isInstalled = false;
                    }


                    if (!isInstalled) {
                        // Both stored states of a promo whose package is absent are reset, so a
                        // promo that was installed and then removed loses its recorded install and
                        // click.
                        AdConfigManager.reset(context, promo.installState);
                        AdConfigManager.reset(context, promo.clickState);
                    }
                }

                break;


            case 12:
                TroubleshootFragment troubleshootFragment = (TroubleshootFragment) this.first;
                SharedPreferences sharedPreferences = (SharedPreferences) this.second;

                // The getActivity check comes first because requireActivity throws when the
                // fragment is not attached.
                if (troubleshootFragment.getActivity() != null) {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(troubleshootFragment.requireActivity());

                    builder.setTitle(R.string.trouble);
                    builder.setCancelable(false);
                    builder.setMessage(R.string.fix5);
                    // Proceeding hands the fragment and preferences to listener kind 4. The dialog
                    // cannot be dismissed by back or an outside tap, so the user must pick one of
                    // the two buttons.
                    ButtonClickListener listener = new ButtonClickListener(troubleshootFragment, sharedPreferences, 4);
                    builder.setPositiveButton(R.string.proceed, listener);

                    CharSequence negativeButton = troubleshootFragment.getText(R.string.cancel);
                    DialogClickListener counterListener = new DialogClickListener(13);

                    builder.setNegativeButton(negativeButton, counterListener);

                    Dialog dialog = builder.create();
                    // The dialog is not shown if the activity is already finishing.
                    if (!troubleshootFragment.requireActivity().isFinishing()) {
                        dialog.show();
                    }
                }
                break;

            case 13:
                TroubleshootFragment fragment = (TroubleshootFragment) this.first;
                CountDownLatch latch = (CountDownLatch) this.second;

                try {
                    // The checks receive the latch. await then blocks the thread running this
                    // runnable until the latch count reaches zero, so the status UI is refreshed
                    // only after every counted check finishes.
                    fragment.runPathChecks(latch);

                    latch.await();

                    fragment.updateStatusUi(fragment.prefs);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Log.e("MainActivity", "Error in operations", e);
                }
                break;

        }
    }
}
