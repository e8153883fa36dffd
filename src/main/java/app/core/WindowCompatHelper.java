/*
 * Static wrappers over platform calls available from API level 30. They set or clear the light
 * status-bar and navigation-bar appearance through a WindowInsetsController, read an SDK extension
 * version, and build a route discovery preference. Each method only forwards to its platform call.
 */
package app.core;

import android.media.RouteDiscoveryPreference;
import android.os.Build;
import android.os.ext.SdkExtensions;
import android.view.WindowInsetsController;

public abstract class WindowCompatHelper {

    public static void setLightStatusBars(WindowInsetsController controller) {
        // The second argument is the mask, so a value of 0 clears just that flag.
        controller.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }

    public static int getSdkExtensionVersion() {
        // The extension whose version is read is the one of Android 12 (S).
        return SdkExtensions.getExtensionVersion(Build.VERSION_CODES.S);
    }

    public static void buildRouteDiscoveryPreference(RouteDiscoveryPreference.Builder builder) {
        builder.build();
    }

    public static void clearLightStatusBars(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }

    /**
     * Passing the same flag as value and mask turns on dark navigation-bar icons for light
     * backgrounds and leaves other appearance flags unchanged.
     */
    public static void setLightNavigationBars(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }

    public static void clearLightNavigationBars(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }

    public static void clearAppearanceFlags(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(0, 0);
    }
}
