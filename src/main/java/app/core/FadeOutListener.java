/*
 * Cycles the search box's hint through the fragment's device names, moving one name on each time a
 * fade-out ends.
 */
package app.core;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;

import inc.trilokia.pubgfxtool.activities.CloudConfigFragment;

/**
 * End of the search hint's fade-out: the hint moves on to the next device name and fades back
 * in.
 */
public final class FadeOutListener implements Animation.AnimationListener {
    public final CloudConfigFragment fragment;
    public final EditText editText;

    public FadeOutListener(CloudConfigFragment fragment, EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        CloudConfigFragment f = this.fragment;
        // The index wraps with modulo: with 4 names, index 3 becomes 0. deviceNames must not be
        // empty, or the modulo throws ArithmeticException.
        f.hintIndex = (f.hintIndex + 1) % f.deviceNames.length;
        this.editText.setHint("Search " + f.deviceNames[f.hintIndex] + "..");
        // The fade-in has no listener of its own, so the next change comes only when another
        // fade-out ends.
        AlphaAnimation fadeIn = new AlphaAnimation(0.0F, 1.0F);
        fadeIn.setDuration(300L);
        this.editText.startAnimation(fadeIn);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
