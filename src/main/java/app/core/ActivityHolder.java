package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import inc.trilokia.pubgfxtool.activities.MainActivity;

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
        // The application context is kept when there is one, so the holder does not keep an
        // activity alive. Otherwise the given context is used.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Only this constructor fills prefs and editor. The other constructors leave them null, so
        // the preference methods need a kind 19 holder.
        sync();
    }

    // Kinds 20 and 2: the billing library's product builders (AdFreeBilling); value/extra are
    // product id/type (read by StringPair) or product details/offer token (read by ProductParams).
    public Object value;
    public Object extra;

    /**
     * context stays null here. Only kind, value and extra are meant to be read.
     */
    public ActivityHolder(int kind, boolean unused) {
        this.kind = kind;
        this.context = null;
    }

    // Kind 13: the fallback update check's listener; helper is the kind 19 preference helper.
    public Object owner;
    public ActivityHolder helper;

    /**
     * owner must be a Context and helper an ActivityHolder. Any other type throws
     * ClassCastException right here.
     */
    public ActivityHolder(Object owner, Object helper, int kind, boolean unused) {
        this.kind = kind;
        this.context = (Context) owner;
        this.owner = owner;
        this.helper = (ActivityHolder) helper;
    }

    // Kind 13: stores the latest version, its address and notes; a newer one shows the update dialog.
    public void onUpdateChecked(int latestVersionCode, String url, String releaseNotes, boolean available) {
        ((SharedPreferences.Editor) helper.editor).putInt("AVAILABLE_VERSION", latestVersionCode)
                .putString("UPDATE_URL", url).putString("RELEASE_NOTE", releaseNotes).apply();
        // The version, address and notes are stored even when available is false. Only the dialog
        // depends on it.
        if (available) MainActivity.showUpdateDialog((Context) owner, url, releaseNotes);
    }

    public void sync() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        prefs = sharedPreferences;
        // Each sync makes a new editor over the same default preferences file.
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

    /**
     * Kind 10, the issue scanner of Troubleshoot and the issues list: with shell access on, the
     * first problem of the chosen path (helper app in "gltool" mode, else Shizuku), then a failed
     * install verification.
     */
    public java.util.ArrayList<inc.trilokia.pubgfxtool.model.IssueItem> collectIssues() {
        java.util.ArrayList<inc.trilokia.pubgfxtool.model.IssueItem> issues = new java.util.ArrayList<>();
        // Refreshes prefs and editor before the shell-access switch is read.
        sync();
        if (((SharedPreferences) prefs).getBoolean(context.getString(inc.trilokia.pubgfxtool.free.R.string.kshizuku), false)) {
            // At most one shell issue is added: the checks stop at the first failing one, in this
            // order.
            if (ShellAccess.isGltoolMode()) {
                if (!ShellAccess.isServicePackageInstalled(context)) {
                    issues.add(inc.trilokia.pubgfxtool.model.IssueItem.createGltoolNotInstalledIssue());
                } else if (ShellAccess.isWifiDebugOffWifi(context)) {
                    issues.add(inc.trilokia.pubgfxtool.model.IssueItem.createGltoolWifiIssue());
                } else if (!ShellAccess.isAllowed()) {
                    issues.add(inc.trilokia.pubgfxtool.model.IssueItem.createGltoolSetupIssue());
                } else if (!ShellAccess.isGltoolReady()) {
                    issues.add(inc.trilokia.pubgfxtool.model.IssueItem.createGltoolNotWorkingIssue());
                }
            } else if (!ShellAccess.isPackageInstalled(context, "moe.shizuku.privileged.api")) {
                issues.add(inc.trilokia.pubgfxtool.model.IssueItem.createShizukuNotInstalledIssue());
            } else if (!ShizukuBinder.pingBinder()) {
                issues.add(inc.trilokia.pubgfxtool.model.IssueItem.createShizukuServiceIssue());
            } else if (!ShellAccess.isShizukuGranted()) {
                issues.add(inc.trilokia.pubgfxtool.model.IssueItem.createShizukuPermissionIssue());
            }
        }
        // Checked whatever the shell switch says. The list may hold zero, one or two issues.
        if (!IntegrityChecker.quickCheck()) {
            issues.add(inc.trilokia.pubgfxtool.model.IssueItem.createVerificationIssue());
        }
        return issues;
    }
}
