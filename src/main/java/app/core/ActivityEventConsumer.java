/*
 * Forwards each value given to accept to one of two static FragmentActivity methods, the target
 * fixed by the type code at construction.
 */
package app.core;

import android.content.Intent;
import android.content.res.Configuration;

import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentActivity;

/**
 * Wrapper class that bridges {@link Consumer} to the internal {@code FragmentActivity} callback functions.
 */
public final class ActivityEventConsumer implements Consumer {
    public final FragmentActivity activity;
    public final int mType;

    public ActivityEventConsumer(final FragmentActivity fragmentActivity, final int type) {
        this.mType = type;
        this.activity = fragmentActivity;
    }

    @Override
    public final void accept(Object data) {
        // Type 0 casts data to Configuration and calls h; any other type casts it to Intent and
        // calls j, so a mismatched value throws ClassCastException.
        switch (this.mType) {
            case 0:
                FragmentActivity.h(this.activity, (Configuration) data);
                break;
            default:
                FragmentActivity.j(this.activity, (Intent) data);
                break;
        }
    }
}
