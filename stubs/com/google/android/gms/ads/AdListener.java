/* Stand-in for the Google Mobile Ads SDK (not served): only the members the app calls; no ad ever loads. */
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }
}
