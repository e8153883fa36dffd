package core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.util.Log;

import app.core.ActivityHolder;

/*
 * Stand-in for two internals of the fallback update checker library (not served), merged under
 * one name by kind. 18: the library's preferences wrapper (prefs). 4: the library's own listener
 * for a finished check: it compares the latest version code with the installed one and passes
 * the result on to the request's callback (the app's ActivityHolder of kind 13).
 */
public final class UpdateCheckHelper {
    public final int kind;
    public UpdateRequest request;
    public SharedPreferences prefs;

    public UpdateCheckHelper(UpdateRequest request, int kind) {
        this.request = request;
        this.kind = kind;
    }

    public UpdateCheckHelper(int kind, boolean unused) {
        this.kind = kind;
    }

    public void onSuccess(int latestVersionCode, String url, String releaseNotes) {
        int installed = 0;
        try {
            Context context = request.context;
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            installed = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((ActivityHolder) request.callback).onUpdateChecked(latestVersionCode, url, releaseNotes, latestVersionCode > installed);
    }

    public void onFailed(String error) {
        Log.w("UpdateCheck", "update check failed: " + error);
    }
}
