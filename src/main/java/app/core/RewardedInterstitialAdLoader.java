/*
 * A rewarded ad loader that passes its callback and executor to the base unchanged. Its own
 * behavior is limited to reporting the rewarded-interstitial ad experience type.
 */
package app.core;

import com.facebook.ads.AdExperienceType;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;

public final class RewardedInterstitialAdLoader extends RewardedAdLoaderBase
{
    public RewardedInterstitialAdLoader(MediationAdLoadCallback mediationAdLoadCallback, ObjectPool runtimeExecutor)
    {
        super(mediationAdLoadCallback, runtimeExecutor);
    }

    @Override
    public final AdExperienceType getAdExperienceType()
    {
        return AdExperienceType.AD_EXPERIENCE_TYPE_REWARDED_INTERSTITIAL;
    }
}
