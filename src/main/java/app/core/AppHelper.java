/*
 * Static helpers for stream reading, connectivity and vibration, hiding free-tier preferences, and
 * checking which package installed the app. applyPreferenceLocks runs in stages on one fragment:
 * it hides locked keys, strips locked list values, hides emptied categories, then appends an
 * upgrade banner unless the fragment is a HeaderFragment. verifyInstallerId builds its accepted
 * installer names through decodeXor, which reads the shared xorKey.
 */
package app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Vibrator;

import inc.trilokia.pubgfxtool.free.R;
import inc.trilokia.pubgfxtool.other.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class AppHelper {
    /**
     * Reads the stream to its end in chunks of up to 1024 bytes and returns everything read. An
     * empty stream gives an empty array, and the stream is left open for the caller to close.
     */
    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n = in.read(buffer); n != -1; n = in.read(buffer)) out.write(buffer, 0, n);
        return out.toByteArray();
    }


    /**
     * Key and encoded installer names read by decodeXor and verifyInstallerId.
     */
    public static final byte[] xorKey = {};
    public static final byte[] encodedInstallerIdA = {};
    public static final byte[] encodedInstallerIdB = {};

    // XORs the data with the 8-byte key.
    public static String decodeXor(final byte[] data) {
        // Byte i is XORed with key byte i % 8, so the key repeats every eight bytes. The result
        // becomes a String in the platform default charset.
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ xorKey[i % 8]);
        }
        return new String(out);
    }

    /**
     * Returns false when the connectivity service is unavailable or there is no active network;
     * otherwise it returns true while the active network is connected or connecting.
     */
    public static boolean isNetworkConnected(final Context context) {
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            final NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnectedOrConnecting();
        }
        return false;
    }

    /**
     * Vibrates once for 200 ms through the application context, so callers pass no context. API 26
     * and later use a one-shot VibrationEffect at default amplitude, and older versions use the
     * plain duration overload.
     */
    public static void vibrate() {
        Vibrator vibrator = (Vibrator) MyApplication.appContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(android.os.VibrationEffect.createOneShot(200, android.os.VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(200);
        }
    }

    public static void applyPreferenceLocks(androidx.preference.PreferenceFragmentCompat fragment) {
        final android.content.Context ctx = fragment.getContext();
        // A fragment not attached to a context has no resources to read, so nothing is changed.
        if (ctx == null) return;

        // Each preference named in the free_locked_preferences array is hidden rather than
        // removed; keys not on this screen are skipped.
        final String[] lockedKeys = ctx.getResources().getStringArray(R.array.free_locked_preferences);
        for (String key : lockedKeys) {
            final androidx.preference.Preference p = fragment.findPreference(key);
            if (p != null) {
                p.setVisible(false);
            }
        }

        // Drop the locked resolution ("16") and fps ("9") options from their lists.
        try {
            final androidx.preference.ListPreference resolution = fragment.findPreference(ctx.getString(R.string.kResolution));
            if (resolution != null) {
                final java.lang.CharSequence[] entries = resolution.getEntries();
                final java.lang.CharSequence[] values = resolution.getEntryValues();
                if (entries != null && values != null) {
                    final java.util.ArrayList<java.lang.CharSequence> newEntries = new java.util.ArrayList<>();
                    final java.util.ArrayList<java.lang.CharSequence> newValues = new java.util.ArrayList<>();
                    // Entries and values are filtered by the same index so labels stay paired with
                    // their values. For example, values [a, 16, b] become [a, b] along with their
                    // labels.
                    for (int i = 0; i < values.length; i++) {
                        if (!"16".equals(values[i].toString())) {
                            newEntries.add(entries[i]);
                            newValues.add(values[i]);
                        }
                    }
                    resolution.setEntries(newEntries.toArray(new java.lang.CharSequence[0]));
                    resolution.setEntryValues(newValues.toArray(new java.lang.CharSequence[0]));
                    // If the stored choice was the removed value, it moves to the first remaining
                    // value, so the list never holds a choice it no longer offers.
                    if ("16".equals(resolution.getValue())) {
                        resolution.setValue(newValues.get(0).toString());
                    }
                }
            }

            final androidx.preference.ListPreference fps = fragment.findPreference(ctx.getString(R.string.kFps));
            if (fps != null) {
                final java.lang.CharSequence[] entries = fps.getEntries();
                final java.lang.CharSequence[] values = fps.getEntryValues();
                if (entries != null && values != null) {
                    final java.util.ArrayList<java.lang.CharSequence> newEntries = new java.util.ArrayList<>();
                    final java.util.ArrayList<java.lang.CharSequence> newValues = new java.util.ArrayList<>();
                    for (int i = 0; i < values.length; i++) {
                        if (!"9".equals(values[i].toString())) {
                            newEntries.add(entries[i]);
                            newValues.add(values[i]);
                        }
                    }
                    fps.setEntries(newEntries.toArray(new java.lang.CharSequence[0]));
                    fps.setEntryValues(newValues.toArray(new java.lang.CharSequence[0]));
                    if ("9".equals(fps.getValue())) {
                        fps.setValue(newValues.get(0).toString());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Hide categories that have no visible children left.
        final androidx.preference.PreferenceScreen screen = fragment.getPreferenceScreen();
        if (screen != null) {
            // Only top-level categories and their direct children are checked. A category with no
            // children at all is also hidden.
            for (int i = 0; i < screen.getPreferenceCount(); i++) {
                androidx.preference.Preference p = screen.getPreference(i);
                if (p instanceof androidx.preference.PreferenceCategory) {
                    androidx.preference.PreferenceCategory cat = (androidx.preference.PreferenceCategory) p;
                    boolean hasVisibleChild = false;
                    for (int j = 0; j < cat.getPreferenceCount(); j++) {
                        if (cat.getPreference(j).isVisible()) {
                            hasVisibleChild = true;
                            break;
                        }
                    }
                    if (!hasVisibleChild) {
                        cat.setVisible(false);
                    }
                }
            }
        }

        // HeaderFragment screens keep the locks but get no banner.
        if (fragment instanceof inc.trilokia.pubgfxtool.activities.HeaderFragment) {
            return;
        }

        // The key check stops a second banner being added when this runs again on the same screen.
        // The banner category is added after the empty-category pass, so that pass never hides it.
        if (screen != null && screen.findPreference("upgrade_banner") == null) {
            androidx.preference.PreferenceCategory bannerCat = new androidx.preference.PreferenceCategory(ctx);
            // Orders of Integer.MAX_VALUE - 1 and Integer.MAX_VALUE place the category and its
            // button after every other preference on the screen.
            bannerCat.setOrder(Integer.MAX_VALUE - 1);
            bannerCat.setKey("upgrade_banner_category");
            bannerCat.setIconSpaceReserved(false);

            screen.addPreference(bannerCat);

            final androidx.preference.Preference premiumBtn = new androidx.preference.Preference(ctx);
            premiumBtn.setKey("upgrade_banner");
            premiumBtn.setTitle("Unlock PGT+ Premium");
            premiumBtn.setIcon(R.drawable.ic_baseline_star_border);
            premiumBtn.setIconSpaceReserved(false);
            premiumBtn.setOrder(Integer.MAX_VALUE);
            // Tapping the button opens the fragment named by this class name.
            premiumBtn.setFragment("inc.trilokia.pubgfxtool.activities.PremiumFeaturesFragment");
            bannerCat.addPreference(premiumBtn);

            // The layout task runs 80 ms later on the main thread and receives this same handler.
            final android.os.Handler padHandler = new android.os.Handler(android.os.Looper.getMainLooper());
            padHandler.postDelayed(new BannerLayoutTask(fragment, premiumBtn, padHandler), 80);
        }
    }

    public static boolean verifyInstallerId(final Context context) {
        // Accepted installer package names are decoded on each call from the two encoded arrays.
        final java.util.ArrayList<String> validIds = new java.util.ArrayList<>(
                java.util.Arrays.asList(decodeXor(encodedInstallerIdA), decodeXor(encodedInstallerIdB))
        );

        String installer = null;
        try {
            // On API 30 and later, the package that initiated the install is preferred, falling
            // back to the package that performed it. Older versions use the single installer
            // query.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                final android.content.pm.InstallSourceInfo info = context.getPackageManager().getInstallSourceInfo(context.getPackageName());
                installer = info.getInitiatingPackageName();
                if (installer == null) {
                    installer = info.getInstallingPackageName();
                }
            } else {
                installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            }
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        } catch (Exception e) {
            return true;
        }

        return installer != null && validIds.contains(installer);
    }
}
