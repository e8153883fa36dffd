/*
 * When the dialog button is pressed, it starts a VIEW intent on the stored address, and the system
 * picks an app that can open it.
 */
package core;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import inc.trilokia.pubgfxtool.free.R;

/** The update dialog's button: opens the download address. */
public final class UpdateClickListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final String url;

    public UpdateClickListener(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // startActivity throws when no installed app can handle the link; the catch turns that
            // into a short toast instead of a crash.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            Toast.makeText(context, R.string.no_app_for_link, Toast.LENGTH_SHORT).show();
        }
    }
}
