// Stand-in for the support library's AlertDialog (shrunk name a.b.d.a.k, outside code) and its
// Builder k.a_2. The builder keeps the support AlertParams (a_4) and hands them on to
// androidx.appcompat's AlertDialog.Builder when a() creates the dialog.
package a.b.d.a;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertController;

import androidx.appcompat.app.AlertDialog;

public class k extends AlertDialog {
    protected k(Context context) {
        super(context);
    }

    /** AlertDialog.Builder. */
    public static class a_2 {
        public final AlertController.b_2 a_4;

        public a_2(Context context) {
            a_4 = new AlertController.b_2(context);
        }

        /** setTitle(int). */
        public a_2 b(int titleId) {
            a_4.f = a_4.a.getText(titleId);
            return this;
        }

        /** setMessage(int). */
        public a_2 a(int messageId) {
            a_4.h = a_4.a.getText(messageId);
            return this;
        }

        /** setPositiveButton(int, listener). */
        public a_2 a(int textId, DialogInterface.OnClickListener listener) {
            return b(a_4.a.getText(textId), listener);
        }

        /** setPositiveButton(CharSequence, listener). */
        public a_2 b(CharSequence text, DialogInterface.OnClickListener listener) {
            a_4.positiveText = text;
            a_4.positiveListener = listener;
            return this;
        }

        /** setNegativeButton(CharSequence, listener). */
        public a_2 a(CharSequence text, DialogInterface.OnClickListener listener) {
            a_4.o = text;
            a_4.q = listener;
            return this;
        }

        /** create(). */
        public AlertDialog a() {
            AlertDialog.Builder builder = new AlertDialog.Builder(a_4.a)
                    .setTitle(a_4.f)
                    .setMessage(a_4.h)
                    .setCancelable(a_4.r);
            if (a_4.positiveText != null) builder.setPositiveButton(a_4.positiveText, a_4.positiveListener);
            if (a_4.o != null) builder.setNegativeButton(a_4.o, a_4.q);
            return builder.create();
        }
    }
}
