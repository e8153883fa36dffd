/*
 * Launches the app through a splash screen. It first applies the stored theme choice as the
 * app-wide night mode, installs the system splash and sets the system bar appearance. A status
 * line starts rotating through its messages after 1.5 s. Startup continues through DelayedStarter
 * tasks posted on the main looper. checkConnectionAndStart runs the startup checks when the
 * purchase is owned or the network is up; otherwise it shows an exit-only dialog and schedules a
 * retry.
 */
package inc.trilokia.pubgfxtool.activities;

import app.core.AppHelper;
import app.core.BillingManager;
import app.core.ConnectionRetryTask;
import app.core.DelayedStarter;
import app.core.ExitAnimationListener;
import app.core.ExitDialogListener;
import app.core.IntegrityChecker;
import app.core.StartupCallback;
import app.core.TextRotator;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.splashscreen.SplashScreen;
import androidx.preference.PreferenceManager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import inc.trilokia.pubgfxtool.free.R;

public class SplashActivity extends AppCompatActivity {

    public AlertDialog noInternetDialog;
    public Handler retryHandler;
    public Runnable retryRunnable;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to "system". If the key holds a non-String value, getString throws
        // ClassCastException and the entry is removed, so the next launch reads the default; this
        // launch keeps "system".
        String themeValue = "system";
        try {
            themeValue = sharedPreferences.getString(getString(R.string.KTheme), "system");

        } catch (ClassCastException ignored) {
            sharedPreferences.edit().remove(getString(R.string.KTheme)).apply();
        }
        int mode;
        // Anything other than "dark" or "light", including "system", makes the app follow the
        // device setting.
        switch (themeValue) {
            case "dark":
                mode = AppCompatDelegate.MODE_NIGHT_YES;
                break;
            case "light":
                mode = AppCompatDelegate.MODE_NIGHT_NO;
                break;
            default:
                mode = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
                break;
        }
        // Set before the splash screen is installed and before super.onCreate, so the activity is
        // created under the chosen mode.
        AppCompatDelegate.setDefaultNightMode(mode);
        SplashScreen splashScreen = SplashScreen.installSplashScreen(this);

        splashScreen.setOnExitAnimationListener(new ExitAnimationListener(5));

        // Uses the night bit of the configuration currently in effect, not the stored preference.
        int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        try {
            // The raw visibility values are applied only from API 26 (O) up. Any exception from
            // these calls is printed and ignored so the splash keeps loading.
            if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    getWindow().getDecorView().setSystemUiVisibility(-2147483632);
                }
            } else {
                // OR-ing keeps the existing flags and adds the light status bar; on O and above
                // the next call replaces the whole value.
                getWindow().getDecorView().setSystemUiVisibility(
                        getWindow().getDecorView().getSystemUiVisibility() |
                                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    getWindow().getDecorView().setSystemUiVisibility(-2147475440);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called before super.onCreate, like the night-mode setup above.
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        TextView statusText = findViewById(R.id.splash_text);
        if (statusText != null) {
            final String[] messages = {
                    "App is checking settings...",
                    "You might see ads while loading"
            };
            // INITIAL_STATE is 0, so the first message shows at once and the rotator takes over
            // after 1500 ms.
            statusText.setText(messages[INITIAL_STATE]);

            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new TextRotator(this, messages, statusText ,handler),1500);
        }

        // Posted instead of called directly, so the start step runs on a later main-loop pass
        // after onCreate returns.
        new Handler(Looper.getMainLooper()).post(new DelayedStarter(this, 0));
    }

    public final void proceedToMain() {
        // Skips scheduling once the activity is finishing or destroyed, so no step is posted for a
        // dead activity.
        if (!isFinishing() && !isDestroyed()) {
            new Handler(Looper.getMainLooper()).postDelayed(new DelayedStarter(this, 2), 100);
        }
    }

    public static final int INITIAL_STATE = 0;

    public final void checkConnectionAndStart() {
        // Owning the purchase removes the network requirement: an offline device with the purchase
        // still goes on to the startup checks.
        if (BillingManager.isPurchased(this) || AppHelper.isNetworkConnected(this)) {
            IntegrityChecker.runFastStartupChecks(this, new StartupCallback(this, 8));
        }
       else {
            if (!isFinishing() && !isDestroyed()) {
                // The dialog is built once and reused, and it is shown only when not already
                // visible, so repeated calls never stack dialogs.
                if (noInternetDialog == null) {
                    noInternetDialog = new MaterialAlertDialogBuilder(this)
                            .setTitle("No Internet Connection")
                            .setMessage("Unable to load content. Internet is not connected.")
                            .setCancelable(false)
                            .setNegativeButton("Exit", new ExitDialogListener(this, 2)).create();
                }

                if (!noInternetDialog.isShowing()) {
                    noInternetDialog.show();
                }

                // retryHandler is never cleared in this class, so only the first offline call
                // schedules the 2000 ms ConnectionRetryTask.
                if (retryHandler == null) {
                    retryHandler = new Handler(Looper.getMainLooper());
                    retryRunnable = new ConnectionRetryTask(this, 3);
                    retryHandler.postDelayed(retryRunnable, 2000);
                }
            }
       }

    }
}
