/* Stand-in for the Google Mobile Ads SDK (not served): only the members the app calls; no ad ever loads. */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoads;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAd {
    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request, final InterstitialAdLoadCallback loadCallback) {
        AdLoads.fail(() -> loadCallback.onAdFailedToLoad(AdLoads.noFill()));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        // Unlike the SDK, only reports a show failure.
        if (callback != null) callback.onAdFailedToShowFullScreenContent(AdLoads.noFill());
    }
}
