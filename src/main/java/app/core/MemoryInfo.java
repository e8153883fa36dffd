/*
 * Gathers memory-related inputs for a context: the ActivityManager, a MemoryCalculator over the
 * display metrics, and a scale that starts at DEFAULT_SCALE.
 */
package app.core;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

public final class MemoryInfo {
    public static final int DEFAULT_SCALE;
    public final ActivityManager activityManager;
    public final Context context;
    public final MemoryCalculator memoryCalculator;
    public float scale;

    public MemoryInfo(Context context) {
        this.scale = DEFAULT_SCALE;
        this.context = context;
        this.activityManager = (ActivityManager) context.getSystemService("activity");
        this.memoryCalculator = new MemoryCalculator(context.getResources().getDisplayMetrics(), 19);
        // On API 26 and later, a low-RAM device gets scale 0 instead of the default.
        if (Build.VERSION.SDK_INT >= 26 && this.activityManager.isLowRamDevice()) {
            this.scale = 0.0f;
        }
    }

    static {
        int i;
        // The default is 4 below API 26 and 1 from API 26 on.
        if (Build.VERSION.SDK_INT < 26) {
            i = 4;
        } else {
            i = 1;
        }
        DEFAULT_SCALE = i;
    }
}
