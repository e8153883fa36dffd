/*
 * Runs troubleshooting actions when a dialog button is pressed; each of three flags given at
 * construction enables one action, and they run in order: clearing data, resetting storage paths,
 * then retrying the storage fix. Clearing empties the app's shared preferences and restarts
 * MainActivity. Resetting opens the system app-details page of the documents UI package and drops
 * the saved storage path, base URI and per-game keys. The retry resets AppHelpers' failure state,
 * refreshes the toolbar and, when the game is installed, starts a worker thread through Shizuku,
 * linked storage or legacy write permission, whichever applies first.
 */
package app.core;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import inc.trilokia.pubgfxtool.activities.MainActivity;
import inc.trilokia.pubgfxtool.activities.TroubleshootFragment;
import inc.trilokia.pubgfxtool.free.R;
import inc.trilokia.pubgfxtool.other.MyApplication;

import java.util.concurrent.CountDownLatch;

public final class TroubleshootDialogListener implements android.content.DialogInterface.OnClickListener {
    public final boolean clearData;
    public final TroubleshootFragment fragment;
    public final boolean requestPermission;
    public final boolean resetPaths;

    public TroubleshootDialogListener(TroubleshootFragment troubleshootFragment, boolean clearData, boolean resetPaths, boolean requestPermission) {
        this.fragment = troubleshootFragment;
        this.clearData = clearData;
        this.resetPaths = resetPaths;
        this.requestPermission = requestPermission;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The flags are checked independently, so one click can run more than one action.
        if (this.clearData) {
            TroubleshootFragment troubleshootFragment = this.fragment;
            // getClass here only forces a null check on the fragment.
            troubleshootFragment.getClass();
            // Mode 0 is MODE_PRIVATE; clear then apply removes every stored preference, and apply
            // writes to disk asynchronously.
            SharedPreferences.Editor edit = MyApplication.appContext.getSharedPreferences("inc.trilokia.pubgfxtool_preferences", 0).edit();
            edit.clear();
            edit.apply();
            Intent intent = new Intent(MyApplication.appContext, MainActivity.class);
            intent.addFlags(268468224);
            troubleshootFragment.startActivity(intent);
        }
        if (this.resetPaths) {
            TroubleshootFragment troubleshootFragment2 = this.fragment;
            troubleshootFragment2.getClass();
            // Any exception from starting settings or editing preferences is printed and
            // swallowed, so the retry step below still runs.
            try {
                Intent intent2 = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent2.setData(Uri.fromParts("package", "com.google.android.documentsui", null));
                // resolveActivity returns null when no activity handles the intent; then only an
                // error toast shows, but the stored paths are still removed below.
                if (intent2.resolveActivity(MyApplication.appContext.getPackageManager()) != null) {
                    // The outcome reaches the fragment's onActivityResult under request code 1012.
                    troubleshootFragment2.startActivityForResult(intent2, 1012);
                    Toast.makeText(MyApplication.appContext, troubleshootFragment2.getString(R.string.fix7), 1).show();
                } else {
                    Toast.makeText(MyApplication.appContext, troubleshootFragment2.getString(R.string.fix9er), 1).show();
                }
                // Removes the saved storage flag, the base URI and one key per game package id.
                SharedPreferences.Editor edit2 = MyApplication.appContext.getSharedPreferences("inc.trilokia.pubgfxtool_preferences", 0).edit();
                edit2.remove("STORAGE_PATH_FLAG");
                edit2.remove("BASEURI");
                edit2.remove("com.tencent.ig");
                edit2.remove("com.tencent.iglite");
                edit2.remove("com.tencent.igce");
                edit2.remove("com.tencent.tmgp.pubgmhd");
                edit2.remove("com.pubg.krmobile");
                edit2.remove("com.pubg.imobile");
                edit2.remove("com.vng.pubgmobile");
                edit2.remove("com.rekoo.pubgm");
                edit2.remove("com.tencent.igfit");
                edit2.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.requestPermission) {
            TroubleshootFragment troubleshootFragment3 = this.fragment;
            troubleshootFragment3.getClass();
            // Resets the patch failure flag and counter before retrying.
            AppHelpers.patchFailed = false;
            AppHelpers.patchFailCount = 0;
            // The result is discarded here; the linked-storage branch below calls it again.
            troubleshootFragment3.isStorageLinked();
            String os = Build.VERSION.RELEASE;
            ((MainActivity) troubleshootFragment3.requireActivity()).updateToolbarState();
            if (troubleshootFragment3.isGameInstalled()) {
                // Non-short-circuit & over the three Shizuku flags; all must be true.
                boolean z = troubleshootFragment3.shizukuEnabled & troubleshootFragment3.shizukuServiceRunning & troubleshootFragment3.shizukuPermissionGranted;
                boolean shizukuAvailable;
                // Without an attached context, Shizuku is treated as unavailable.
                if (troubleshootFragment3.getContext() == null) {
                    shizukuAvailable = false;
                } else {
                    boolean installed = ShellAccess.isAnyShizukuInstalled(troubleshootFragment3.requireContext());
                    try {
                        // The binder is pinged only when a Shizuku app is installed; otherwise the
                        // previous shizukuBinderAlive value is kept.
                        if (installed) {
                            troubleshootFragment3.shizukuBinderAlive = ShizukuBinder.pingBinder();
                        }
                        troubleshootFragment3.shizukuUsable = troubleshootFragment3.shizukuBinderAlive && ShellAccess.isShizukuGranted();
                    } catch (IllegalStateException e1) {
                        e1.getMessage();
                        troubleshootFragment3.shizukuBinderAlive = false;
                        troubleshootFragment3.shizukuUsable = false;
                    }
                    shizukuAvailable = troubleshootFragment3.shizukuUsable;
                }
                // Holds the final toast's text; it changes to the error string only when no route
                // applies.
                int pleas_wait = R.string.please_wait;
                // Routes are tried in order: Shizuku, then linked storage above API 29, then
                // granted write permission on API 29 or lower.
                if (z & shizukuAvailable) {
                    Toast.makeText(troubleshootFragment3.requireContext(), troubleshootFragment3.getString(R.string.please_wait), 1).show();
                    // The latch, with a count of 1, is handed to the worker along with the
                    // fragment.
                    CountDownLatch countDownLatch = new CountDownLatch(1);
                    new Thread(new DispatchRunnable(13, troubleshootFragment3, countDownLatch)).start();
                } else if (Build.VERSION.SDK_INT > 29 & troubleshootFragment3.isStorageLinked()) {
                    Toast.makeText(troubleshootFragment3.requireContext(), troubleshootFragment3.getString(R.string.please_wait), 1).show();
                    // The linked-storage branch passes 1 to TroubleshootTask; the permission
                    // branch passes 0.
                    new Thread(new TroubleshootTask(troubleshootFragment3, 1)).start();
                } else if (((Build.VERSION.SDK_INT <= 29 ? 1 : 0) & (ContextCompat.checkSelfPermission(troubleshootFragment3.requireActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") == 0 ? 1 : 0)) != 0) {
                    Toast.makeText(troubleshootFragment3.requireContext(), troubleshootFragment3.getString(R.string.please_wait), 1).show();
                    new Thread(new TroubleshootTask(troubleshootFragment3, 0)).start();
                } else {
                    pleas_wait = R.string.fix8er;
                }
                // Shown whenever the game is installed, so a route that starts a thread shows
                // please-wait twice.
                Toast.makeText(MyApplication.appContext, troubleshootFragment3.getString(pleas_wait), 1).show();
            }
        }
    }
}
