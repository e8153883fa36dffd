package core;

import android.content.Context;

/*
 * Stand-in for the fallback update checker library (an "app updater" library whose request
 * builder held the context, the source kind, the address of the update file and the listener).
 * The library is not served; MainActivity.checkForUpdate fills these fields and hands them to
 * UpdateCheckTask itself.
 */
public final class UpdateRequest {
    public Context context;
    // Source kind; 6 is the JSON update file, the only kind this stand-in reads.
    public int mode;
    public Object url;
    // The app's listener, an app.core.ActivityHolder of kind 13.
    public Object callback;
}
