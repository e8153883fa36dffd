/*
 * Runs one deferred UI action chosen by type, most of them as loops that post this same runner
 * back to a handler. Case 2 reposts on every run, while cases 7, 9 and 10 stop once their activity
 * or fragment is gone or their condition ends. The type is fixed at construction, and target and
 * arg carry the view, dialog or callback together with the owning screen. Case 1 shows a dialog
 * once, and case 7 waits for a network connection before running a callback.
 */
package app.core;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import com.google.android.material.chip.Chip;

import inc.trilokia.pubgfxtool.activities.CloudConfigFragment;
import inc.trilokia.pubgfxtool.activities.HeaderFragment;
import inc.trilokia.pubgfxtool.activities.MainActivity;
import inc.trilokia.pubgfxtool.activities.PremiumFeaturesFragment;


// Runs one of several deferred actions, selected by type.
public final class TaskRunner2 implements Runnable {
    public final int type;
    public final Object arg;
    public Object target;

    public TaskRunner2(int type, Object target, Object arg){
        this.type = type;
        this.target = target;
        this.arg = arg;
    }
    /**
     * Sets the same fields as the other constructor in a different argument order; the boolean is
     * ignored.
     */
    public TaskRunner2(Object arg, Object target, int type, boolean unused){
        this.type = type;
        this.arg = arg;
        this.target = target;
    }

    /**
     * Each case casts target and arg to its own types, so a runner built with one type and another
     * case's objects fails with ClassCastException. Other types do nothing.
     */
    @Override
    public final void run() {
        switch (this.type) {
            case 1:{
                GameLauncher gameLauncher = (GameLauncher) this.arg;
                // The indicator is hidden and the dialog shown only while the fragment is attached
                // and its activity is not finishing; otherwise nothing happens.
                if (gameLauncher.fragment.isAdded() && gameLauncher.fragment.getActivity() != null && !gameLauncher.fragment.getActivity().isFinishing()) {
                    gameLauncher.fragment.indicator.setVisible(false);
                    ((AlertDialog) this.target).show();
                }
                return;
            }
            case 2:{
                EditText editText = ((EditText) this.target);
                CloudConfigFragment cloudFragment = (CloudConfigFragment) this.arg;
                // Only an empty field fades out, over 300 ms, with FadeOutListener handling the
                // end; the check repeats every 2500 ms whether or not it faded, so this runner
                // keeps polling as long as the handler runs it.
                if (editText.getText().toString().isEmpty()) {
                    AlphaAnimation fadeAnim = new AlphaAnimation(1.0F, 0.0F);
                    fadeAnim.setDuration(300L);
                    fadeAnim.setAnimationListener(new FadeOutListener(cloudFragment, editText));
                    editText.startAnimation(fadeAnim);
                }
                cloudFragment.handler.postDelayed(this, 2500L);
                return;
            }
            case 7:{
                HeaderFragment headerFragment = (HeaderFragment) this.arg;
                if (headerFragment.getActivity() != null && !headerFragment.getActivity().isFinishing() && !headerFragment.getActivity().isDestroyed()) {
                    // Without a connection the check repeats every 2000 ms. Once connected, the
                    // access dialog is dismissed if it is showing, the fragment's handler and
                    // retryRunnable are cleared, and target runs once, which ends the loop.
                    if (AppHelper.isNetworkConnected(headerFragment.requireContext())) {
                        if (headerFragment.accessDialog != null && headerFragment.accessDialog.isShowing()) {
                            headerFragment.accessDialog.dismiss();
                        }
                        headerFragment.handler = null;
                        headerFragment.retryRunnable = null;
                        ((Runnable) this.target).run();
                    } else {
                        headerFragment.handler.postDelayed(this, 2000L);
                    }
                }
                return;
            }
            case 9:{
                Chip chip = (Chip) this.target;
                // Hiding the chip stops the loop. While it is visible and the activity is alive,
                // each run fades it to transparent over 350 ms, hands a type 8 DispatchRunnable to
                // the end action, and runs again after 3000 ms.
                if (chip.getVisibility() == View.VISIBLE) {
                    MainActivity activity = (MainActivity) this.arg;
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        chip.animate().alpha(0.0F).setDuration(350L)
                                .withEndAction(new DispatchRunnable(8, this, chip)).start();
                        activity.handler.postDelayed(this, 3000L);
                    }
                }
                return;
            }
            case 10:{
                PremiumFeaturesFragment fragment = (PremiumFeaturesFragment) this.arg;
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing() && fragment.isAdded()) {
                    Preference preference = (Preference) this.target;
                    // retryCount is the number of characters shown, and the 24-character text
                    // allows values up to 24. For example, retryCount 3 shows "Tap", plus "|" when
                    // adsEnabled, and the next character appears 100 ms later.
                    if (fragment.retryCount <= 24) {
                        String typed = "Tap here to upgrade now!".substring(0, fragment.retryCount);
                        preference.setSummary(typed + (fragment.adsEnabled ? "|" : ""));
                        fragment.retryCount++;
                        fragment.uiHandler.postDelayed(this, 100L);
                    } else {
                        // Once typing ends, each 500 ms run shows the full text and flips
                        // adsEnabled, so the bar blinks. When delayCount passes 10, after 11
                        // blinks, the counts reset and typing starts over from zero with the bar
                        // on.
                        preference.setSummary("Tap here to upgrade now!" + (fragment.adsEnabled ? "|" : ""));
                        fragment.adsEnabled = !fragment.adsEnabled;
                        fragment.delayCount++;
                        if (fragment.delayCount > 10) {
                            fragment.retryCount = 0;
                            fragment.delayCount = 0;
                            fragment.adsEnabled = true;
                        }
                        fragment.uiHandler.postDelayed(this, 500L);
                    }
                }
                return;
            }
        }
    }

}
