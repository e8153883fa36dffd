/*
 * Bridges Google Mobile Ads callbacks for a native ad to a mediation listener, with the adapter
 * passed as the source on every forward. Click, close, failure, impression and open events are
 * forwarded one to one. onAdLoaded does nothing; the load is reported from zza once the
 * UnifiedNativeAd has been copied into a mapper. zzb and zzc forward their arguments unchanged,
 * with the adapter added first.
 */
package app.core;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.zzd;
import com.google.android.gms.ads.formats.zze;
import com.google.android.gms.ads.formats.zzg;
import com.google.android.gms.ads.mediation.MediationNativeListener;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;
import com.google.android.gms.internal.ads.zzbjd;

public final class NativeAdListener extends AdListener implements zzg, zze, zzd {
    public final AbstractAdViewAdapter adapter;
    public final MediationNativeListener listener;

    public NativeAdListener(AbstractAdViewAdapter abstractAdViewAdapter, MediationNativeListener mediationNativeListener) {
        this.adapter = abstractAdViewAdapter;
        this.listener = mediationNativeListener;
    }

    @Override
    public final void onAdClicked() {
        this.listener.onAdClicked(this.adapter);
    }

    @Override
    public final void onAdClosed() {
        this.listener.onAdClosed(this.adapter);
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        this.listener.onAdFailedToLoad(this.adapter, loadAdError);
    }

    @Override
    public final void onAdImpression() {
        this.listener.onAdImpression(this.adapter);
    }

    /**
     * Empty: the mediation listener's onAdLoaded is called from zza with the mapped ad instead.
     */
    @Override
    public final void onAdLoaded() {
    }

    @Override
    public final void onAdOpened() {
        this.listener.onAdOpened(this.adapter);
    }

    @Override
    public final void zza(UnifiedNativeAd unifiedNativeAd) {
        // Each field of the ad is copied into a new NativeAdMapper before the listener hears that
        // the ad loaded.
        UnifiedNativeAdMapper mapper = new NativeAdMapper();
        mapper.setHeadline(unifiedNativeAd.zza());
        mapper.setImages(unifiedNativeAd.zzb());
        mapper.setBody(unifiedNativeAd.zzc());
        mapper.setIcon(unifiedNativeAd.zzd());
        mapper.setCallToAction(unifiedNativeAd.zze());
        mapper.setAdvertiser(unifiedNativeAd.zzf());
        mapper.setStarRating(unifiedNativeAd.zzg());
        mapper.setStore(unifiedNativeAd.zzh());
        mapper.setPrice(unifiedNativeAd.zzi());
        mapper.zzb(unifiedNativeAd.zzk());
        // With both overrides set, the mapper records impressions and handles clicks itself
        // instead of leaving them to the mediation layer.
        mapper.setOverrideImpressionRecording(true);
        mapper.setOverrideClickHandling(true);
        mapper.zza(unifiedNativeAd.zzj());
        // The load is reported only after the mapper is fully populated.
        this.listener.onAdLoaded(this.adapter, mapper);
    }

    @Override
    public final void zzb(zzbjd zzbjd) {
        // Arguments pass through unchanged, with the adapter inserted as the first argument.
        this.listener.zzc(this.adapter, zzbjd);
    }

    @Override
    public final void zzc(zzbjd zzbjd, String str) {
        this.listener.zzd(this.adapter, zzbjd, str);
    }
}
