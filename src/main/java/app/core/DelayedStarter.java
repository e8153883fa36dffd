package app.core;

import android.content.Intent;

import inc.trilokia.pubgfxtool.activities.MainActivity;
import inc.trilokia.pubgfxtool.activities.SplashActivity;
import inc.trilokia.pubgfxtool.ads.AppOpenManager;

/**
 * The splash screen's steps: 0 checks the connection and starts the checks, 2 gives the app-open
 * ad its chance and then runs 1, 1 opens the main screen and closes the splash.
 */
public final class DelayedStarter implements Runnable {
    public final SplashActivity activity;
    public final int step;

    public DelayedStarter(SplashActivity activity, int step) {
        this.activity = activity;
        this.step = step;
    }

    @Override
    public void run() {
        // A delayed post that runs after the splash is closing does nothing, so the main screen is
        // not opened twice.
        if (activity.isFinishing() || activity.isDestroyed()) return;
        switch (step) {
            case 0:
                activity.checkConnectionAndStart();
                return;
            case 2:
                // Step 1 is given as what to run after the ad, so the main screen follows the ad
                // step.
                AppOpenManager.showAdWithDelay(activity, new DelayedStarter(activity, 1));
                return;
            // Every step other than 0 and 2, including 1, lands here.
            default:
                activity.startActivity(new Intent(activity, MainActivity.class));
                activity.finish();
        }
    }
}
