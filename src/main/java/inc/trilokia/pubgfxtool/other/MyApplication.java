/*
 * Sets up app-wide state when the process starts. It applies the saved night-mode preference and
 * publishes the application context in a static field. It then enables dynamic colors and
 * initializes billing. For users who are not premium, it also builds an app-open ad manager by
 * reflection.
 */
package inc.trilokia.pubgfxtool.other;

import app.core.BillingManager;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;

import com.google.android.material.color.DynamicColors;

import inc.trilokia.pubgfxtool.ads.AppOpenManager;
import inc.trilokia.pubgfxtool.free.R;

public class MyApplication extends Application {
    /**
     * Assigned in onCreate, so it is null until the Application has been created.
     */
    public static Context appContext;

    @Override
    public final void onCreate() {
        // Apply the theme saved as a string; a value of another type is removed
        String themeValue;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            themeValue = sharedPreferences.getString(getString(R.string.KTheme), "system");
        } catch (ClassCastException unused) {
            sharedPreferences.edit().remove(getString(R.string.KTheme)).apply();
            themeValue = "system";
        }
        assert themeValue != null;
        int mode;
        // Any other string, including "system", follows the system setting; for example "dark"
        // gives MODE_NIGHT_YES.
        switch (themeValue) {
            case "dark" -> mode = AppCompatDelegate.MODE_NIGHT_YES;
            case "light" -> mode = AppCompatDelegate.MODE_NIGHT_NO;
            default -> mode = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
        }
        // This runs before super.onCreate, ahead of everything else in start-up.
        AppCompatDelegate.setDefaultNightMode(mode);

        super.onCreate();

        appContext = getApplicationContext();
        DynamicColors.applyToActivitiesIfAvailable(this);

        BillingManager.init(this);
        if (!BillingManager.isPremium(this)) {
            try {
                int flag = AppOpenManager.DEFAULT_FLAG;
                final java.lang.Class<?>[] paramTypes = {Application.class};
                // Reflection looks up the public constructor that takes an Application. Any
                // failure, such as a missing constructor or an exception thrown inside it, is
                // caught and only printed, so start-up goes on without the ad manager.
                AppOpenManager.class.getConstructor(paramTypes).newInstance(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
