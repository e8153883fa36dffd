/*
 * Supplies the dialog this fragment shows: a preassigned dialog if there is one, otherwise an
 * empty AlertDialog built once and reused. Cancel events go to an optional listener.
 */
package app.core;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/// Dialog fragment to configure our internal dialog and cancel listener.
public class CancelableDialogFragment extends DialogFragment {
    public Dialog dialog;
    public DialogInterface.OnCancelListener cancelListener;
    public AlertDialog alertDialog;

    @Override
    public final void show(FragmentManager fragmentManager, String str) {
        super.show(fragmentManager, str);
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        DialogInterface.OnCancelListener onCancelListener = this.cancelListener;
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialogInterface);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog2 = this.dialog;
        // A preassigned dialog is returned before setShowsDialog is touched.
        if (dialog2 != null) {
            return dialog2;
        }
        // Only the fallback path turns showsDialog off, and it does so on every call, even when
        // the AlertDialog already exists.
        setShowsDialog(false);
        if (this.alertDialog == null) {
            Context context = getContext();
            NullChecks.checkNotNull(context);
            this.alertDialog = new AlertDialog.Builder(context).create();
        }
        return this.alertDialog;
    }
}
