/*
 * Runs one action on a view: action 1 animates the view's scale on both axes to 1 over 100 ms.
 */
package app.core;

import android.view.View;

public final class ViewActionRunnable implements Runnable {
    public final int action;
    public final View view;

    @Override
    public final void run() {
        switch (this.action) {
            case 1:
                // The scale animates from whatever value it currently has.
                this.view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100L).start();
                break;
            // Any other action hides the view and removes it from layout.
            default:
                this.view.setVisibility(View.GONE);
                break;
        }
    }

    public ViewActionRunnable(View view, int action) {
        this.action = action;
        this.view = view;
    }
}
