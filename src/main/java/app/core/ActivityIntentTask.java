/*
 * Action that starts the stored Intent from the stored Activity for a result, always with request
 * code 2, so the result arrives in that activity's result callback under code 2.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;

public final class ActivityIntentTask implements Action {
    public final int requestCode;

    public final Intent intent;


    public final Activity activity;

    public ActivityIntentTask(final Activity target, final Intent activityIntent) {
        this.intent = activityIntent;
        this.activity = target;
        this.requestCode = 2;
    }

    @Override
    public final void invoke() {
        // A null intent makes invoke do nothing, so startActivityForResult is never called without
        // an intent.
        if (this.intent != null) {
            this.activity.startActivityForResult(this.intent, this.requestCode);
        }
    }
}
