package inc.trilokia.pubgfxtool.ads;

/**
 * Index 0 runs the AdFreeBilling deferred step (the connection was lost: waiting callers hear
 * "not connected"); any other index runs the AdsManager one (load both ad formats).
 */
public final class DeferredAction implements Runnable {
    public final int index;

    public DeferredAction(int index) {
        this.index = index;
    }

    @Override
    public final void run() {
        switch (index) {
            case 0: {
                AdFreeBilling.finishConnecting(false);
                break;
            }
            default: {
                AdsManager.loadRewardedAd();
                AdsManager.loadInterstitialAd();
                break;
            }
        }
    }
}
