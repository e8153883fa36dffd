package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import inc.trilokia.pubgfxtool.free.R;

/**
 * The cross-promotion config. It is fetched from the backend (R.string.promo_url) by StartupTask
 * kind 6 and kept, with the time of the fetch, in the "promo_config" prefs ("json", "fetched_at").
 * Shape: {"enabled":true, "promptReady":false, "fallbackAds":true, "promoChance":30,
 * "openCountThreshold":3, "fetchIntervalHours":12, "promos":[{"id":..., "placement":
 * "about"|"banner"|"fullscreen"|"header", "title":..., "summary":..., "body":..., "buttonText":...,
 * "iconUrl":..., "imageUrl":..., "packageName":..., "url":..., "enabled":true}]}.
 * Without a config everything is off: enabled false, no promo, and every caller goes on without one.
 */
public final class AdConfigManager {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Static and shared. Each parse whose config has fetchIntervalHours overwrites it: 12 hours
     * gives 12*60*60*1000 = 43,200,000 ms. The hours are read as a long, so the product stays in
     * long range.
     */
    public static long fetchInterval = 12L * 60 * 60 * 1000;
    public static final Random random = new Random();
    private static AdConfigManager instance;
    private static String instanceJson;

    public boolean enabled;
    public boolean promptReady;
    public boolean fallbackAds;
    public int promoChance;
    public int openCountThreshold;
    public List<PromoItem> promos = new ArrayList<>();

    public static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("promo_config", Context.MODE_PRIVATE);
    }

    /** The config as last stored; parsed again whenever a fetch has stored a new one. */
    public static synchronized AdConfigManager getInstance(Context context) {
        String json = prefs(context).getString("json", null);
        // Parsed again only when the stored string differs from the one last parsed. A stored null
        // matches a cached null, so the empty config is built once.
        if (instance == null || !java.util.Objects.equals(json, instanceJson)) {
            instance = parse(json);
            instanceJson = json;
        }
        return instance;
    }

    public static AdConfigManager getConfig(Context context) {
        return getInstance(context);
    }

    static AdConfigManager parse(String json) {
        AdConfigManager config = new AdConfigManager();
        // Never fetched: everything stays off, with no promos.
        if (json == null) return config;
        // Fields read before an exception are kept. The opt calls give the defaults for missing or
        // mistyped keys.
        try {
            JSONObject root = new JSONObject(json);
            config.enabled = root.optBoolean("enabled", false);
            config.promptReady = root.optBoolean("promptReady", false);
            config.fallbackAds = root.optBoolean("fallbackAds", false);
            config.promoChance = root.optInt("promoChance", 0);
            config.openCountThreshold = root.optInt("openCountThreshold", 0);
            // Without the key, the interval set before (the default or an earlier config) stays.
            if (root.has("fetchIntervalHours")) fetchInterval = root.optLong("fetchIntervalHours") * 60 * 60 * 1000;
            JSONArray array = root.optJSONArray("promos");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    // Entries that are not JSON objects are skipped.
                    if (item != null) config.promos.add(new PromoItem(item));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return config;
    }

    /** Fetches the config from the backend; a failed fetch keeps the stored one. */
    public static void fetchConfig(Context context) {
        Context app = context.getApplicationContext();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(app.getString(R.string.promo_url)).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // A non-200 response keeps the stored config. The finally block still disconnects.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return;
            InputStream in = connection.getInputStream();
            String json = new String(AppHelper.readAll(in), "UTF-8");
            in.close();
            // Parsed only as a check. Text that is not a JSON object throws here and is never
            // stored.
            new JSONObject(json);
            // The config text and the fetch time are written in one edit.
            prefs(app).edit().putString("json", json).putLong("fetched_at", System.currentTimeMillis()).apply();
        } catch (Exception e) {
            android.util.Log.w("AdConfigManager", "promo config not fetched: " + e);
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    /** A config with promos has been loaded. */
    public static boolean isReady(Context context) {
        AdConfigManager config = getInstance(context);
        // enabled with an empty promos list does not count as ready.
        return config.enabled && !config.promos.isEmpty();
    }

    /** Promos and promo prompts may be shown to this user now. */
    public static boolean isAdAllowed(Activity activity) {
        return getInstance(activity).enabled && core.PromoGate.isAllowed(activity);
    }

    /**
     * The first enabled promo for the placement whose app is not installed and that was not
     * clicked yet; null when there is none or the config is off.
     */
    public static PromoItem getPromo(Context context, String placement) {
        AdConfigManager config = getInstance(context);
        if (!config.enabled) return null;
        SharedPreferences prefs = prefs(context);
        for (PromoItem promo : config.promos) {
            // Disabled promos, other placements and clicked promos are skipped before the install
            // lookup.
            if (!promo.isEnabled() || !placement.equals(promo.placement)) continue;
            if (prefs.getBoolean(promo.clickState, false)) continue;
            if (isInstalled(context, promo.packageName)) {
                // The installed state is written each time such a promo is passed over. The search
                // then goes on to the next promo.
                prefs.edit().putBoolean(promo.installState, true).apply();
                continue;
            }
            return promo;
        }
        return null;
    }

    static boolean isInstalled(Context context, String packageName) {
        // A promo without a package name never counts as installed.
        if (packageName == null || packageName.isEmpty()) return false;
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the promoted app's store page (or its url) and remembers the click. */
    public static void openPromo(Activity activity, PromoItem promo, String placement) {
        if (promo == null) return;
        // The click is stored before the launch. getPromo skips this promo from now on, whatever
        // the launch does.
        prefs(activity).edit().putBoolean(promo.clickState, true).apply();
        // A package name takes precedence, with the store app link first and the web page as the
        // other. url is used only without one. With neither, nothing opens but the click is still
        // stored.
        if (promo.packageName != null && !promo.packageName.isEmpty()) {
            ChooserLauncher.openLink(activity, "com.android.vending",
                    "market://details?id=" + promo.packageName,
                    "https://play.google.com/store/apps/details?id=" + promo.packageName);
        } else if (promo.url != null) {
            ChooserLauncher.openLink(activity, null, promo.url);
        }
    }

    /** Forgets one remembered promo state (installState or clickState key). */
    public static void reset(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
