package app.core;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.splashscreen.SplashScreenViewProvider;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.splashscreen.SplashScreen;

/**
 * Kind 0: pads the toolbar below the status bar. Kind 5: fades the splash screen out and removes
 * it. Kind 7: the acknowledge listener of the remove-ads purchase.
 */
public final class ExitAnimationListener implements SplashScreen.OnExitAnimationListener, OnApplyWindowInsetsListener {
    public final int kind;

    public ExitAnimationListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onSplashScreenExit(SplashScreenViewProvider provider) {
        // The fade takes 300 ms. remove() runs only as the end action, so the splash view stays
        // attached until it is fully transparent.
        provider.getView().animate().alpha(0f).setDuration(300L).withEndAction(provider::remove).start();
    }

    // Kind 7: the billing library's answer to acknowledging a remove-ads purchase.
    public void onAcknowledgePurchaseResponse(ErrorLevel result) {
        inc.trilokia.pubgfxtool.ads.AdFreeBilling.logAcknowledgeResult(result);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.statusBars());
        // Only the top padding follows the status bar; left, right and bottom keep their current
        // values. The insets are returned unchanged, so nothing is consumed.
        view.setPadding(view.getPaddingLeft(), bars.top, view.getPaddingRight(), view.getPaddingBottom());
        return insets;
    }
}
