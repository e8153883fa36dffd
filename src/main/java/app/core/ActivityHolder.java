package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * Merged helper selected by kind. Kind 19 is the app's preference helper over the default
 * preferences: prefs holds the SharedPreferences and editor an editor of them, both re-read by
 * sync().
 */
public final class ActivityHolder {
    public final int kind;
    public final Context context;
    public Object prefs;
    public Object editor;

    public ActivityHolder(Context context, int kind) {
        this.kind = kind;
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sync();
    }

    public void sync() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        prefs = sharedPreferences;
        editor = sharedPreferences.edit();
    }

    // Set once a storage folder has been granted (Help and Troubleshoot store it with BASEURI).
    public boolean hasStorageAccess() {
        return ((SharedPreferences) prefs).getBoolean("STORAGE_PATH_FLAG", false);
    }

    public void setLanguageName(String name) {
        ((SharedPreferences.Editor) editor).putString("LANGUAGE", name).apply();
    }

    public void setLanguageCode(String code) {
        ((SharedPreferences.Editor) editor).putString("LANG_CODE", code).apply();
    }

    public void setLanguageIndex(int index) {
        ((SharedPreferences.Editor) editor).putInt("LANG_VALUE", index).apply();
    }
}
