package inc.trilokia.pubgfxtool.ads;

/**
 * Index 0 runs the AdFreeBilling deferred step; any other index runs the AdsManager one.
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
                AdFreeBilling$1.runDeferred();
                break;
            }
            default: {
                AdsManager$1.runDeferred();
                break;
            }
        }
    }
}
