/*
 * Dialog cancel listener whose subclasses supply the Activity it acts on.
 */
package app.core;

import android.app.Activity;
import android.content.DialogInterface;

public abstract class ActivityCancelListener implements DialogInterface.OnCancelListener {
    public abstract Activity getActivity();
}
