package app.core;

import android.media.RouteDiscoveryPreference;
import android.os.ext.SdkExtensions;
import android.view.WindowInsetsController;

public abstract class WindowCompatHelper {

    public static void setLightStatusBars(WindowInsetsController w) {
        // 8 is APPEARANCE_LIGHT_STATUS_BARS and 16 is APPEARANCE_LIGHT_NAVIGATION_BARS. The second
        // argument is the mask, so a value of 0 clears just that flag.
        w.setSystemBarsAppearance(8, 8);
    }

    public static int getSdkExtensionVersion() {
        // 31 is Build.VERSION_CODES.S, the extension whose version is read.
        return SdkExtensions.getExtensionVersion(31);
    }

    public static void buildRouteDiscoveryPreference(RouteDiscoveryPreference.Builder b) {
        b.build();
    }

    public static void clearLightStatusBars(WindowInsetsController w) {
        w.setSystemBarsAppearance(0, 8);
    }

    public static void setLightNavigationBars(WindowInsetsController w) {
        w.setSystemBarsAppearance(16, 16);
    }

    public static void clearLightNavigationBars(WindowInsetsController w) {
        w.setSystemBarsAppearance(0, 16);
    }

    public static void clearAppearanceFlags(WindowInsetsController w) {
        w.setSystemBarsAppearance(0, 0);
    }
}
