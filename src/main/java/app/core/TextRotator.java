package app.core;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import inc.trilokia.pubgfxtool.activities.SplashActivity;

/**
 * A class that manages the orderly rotation of textual messages displayed by a TextView.
 * <p>
 * The rotator cycles through a predefined list of strings, animating their transitions and
 * stops rescheduling itself once the activity is finishing or destroyed.
 */
public final class TextRotator implements Runnable {
    public final SplashActivity activity;
    public final String[] messages;
    public final TextView view;
    public final Handler handler;
    public int index;

    /**
     * index starts at 0, so the first run advances to messages[1].
     */
    public TextRotator(SplashActivity activity, String[] messages, TextView view, Handler handler) {
        this.activity = activity;
        this.messages = messages;
        this.view = view;
        this.handler = handler;
        this.index = 0;
    }

    @Override
    public final void run() {
        // Returning without posting again is what ends the cycle.
        if (activity.isFinishing() || activity.isDestroyed()) return;

        // Wraps around: with 3 messages, index goes 1, 2, 0, 1. An empty array makes the modulo
        // throw ArithmeticException.
        index = (index + 1) % messages.length;

        // Fade out, then hand over to the end action
        view.animate()
                .alpha(0f)
                .setDuration(400)
                .withEndAction(new TaskRunnable(this, view, messages, 7))
                .start();

        // Schedule next cycle
        handler.postDelayed(this, 1500); // 1.5s per message
    }
}
