/*
 * Starts ad loading once the Mobile Ads SDK reports that initialization is done, moving the work
 * to the main thread before asking AdsManager for one rewarded and one interstitial ad.
 */
package inc.trilokia.pubgfxtool.ads;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Callback that loads ad formats after initialization.
 */
class AdsInitCallback implements OnInitializationCompleteListener {
    @Override
    public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
        // The status argument is not inspected, so loading starts whatever the SDK reported;
        // posting to the main looper moves it off the ads-init thread.
        new Handler(Looper.getMainLooper()).post(this::loadAds);
    }

    private void loadAds() {
        // Load your rewarded and interstitial ads
        AdsManager.loadRewardedAd();
        AdsManager.loadInterstitialAd();
    }
}
