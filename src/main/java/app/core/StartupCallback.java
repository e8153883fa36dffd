package app.core;

import inc.trilokia.pubgfxtool.activities.SplashActivity;

/**
 * Callbacks of the start, selected by kind. Kind 8: the startup install checks have answered for
 * the splash screen. The result is kept by IntegrityChecker and gates what quickCheck() guards;
 * the splash goes on to the main screen either way.
 */
public final class StartupCallback {
    public final Object owner;
    public final int kind;

    public StartupCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    // Kind 0: the billing library's product-details answer; owner is the step to run after it (or null).
    public void onProductDetailsResponse(ErrorLevel result, DetailsResult details) {
        // The owner is cast to Runnable and may be null. It is passed on as it is.
        inc.trilokia.pubgfxtool.ads.AdFreeBilling.postDetailsQueried(result, details, (Runnable) owner);
    }

    public void onVerified(InstallVerification verification) {
        // Only kind 8 acts on this answer. The verification object itself is not read here.
        if (kind == 8) {
            ((SplashActivity) owner).proceedToMain();
        }
    }
}
