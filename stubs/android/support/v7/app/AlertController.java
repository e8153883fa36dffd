// Stand-in for the support library's android.support.v7.app.AlertController (shrunk names, outside
// code): only its nested AlertParams holder (b_2), whose fields the old screens set directly.
// a.b.d.a.k.a_2 reads them when it builds the dialog.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertController {
    /** AlertParams: a = context, f = title, h = message, r = cancelable, o/q = negative text/listener. */
    public static class b_2 {
        public final Context a;
        public CharSequence f;
        public CharSequence h;
        public boolean r = true;
        public CharSequence o;
        public DialogInterface.OnClickListener q;
        public CharSequence positiveText;
        public DialogInterface.OnClickListener positiveListener;

        public b_2(Context context) {
            a = context;
        }
    }
}
