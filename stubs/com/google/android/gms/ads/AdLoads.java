/* Stand-in for the Google Mobile Ads SDK (not served): only the members the app calls; no ad ever loads. */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** How every load of the stand-in ends: a "no fill" failure posted to the main thread. */
public final class AdLoads {
    public static void fail(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }

    public static LoadAdError noFill() {
        return new LoadAdError(3, "No ad config.");
    }
}
