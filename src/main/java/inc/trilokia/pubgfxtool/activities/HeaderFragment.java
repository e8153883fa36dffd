package inc.trilokia.pubgfxtool.activities;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.core.AccessOptionUpdater;
import app.core.AdConfigManager;
import app.core.AppHelper;
import app.core.AppHelpers;
import app.core.CancelClickListener;
import app.core.ApplySettingsTask;
import app.core.DialogActionListener;
import app.core.DialogChoiceListener;
import app.core.DispatchRunnable;
import app.core.FileCopyTask;
import app.core.ApplyStepTask;
import app.core.GameLauncher;
import app.core.HeaderClickListener;
import app.core.IntegrityChecker;
import app.core.PreferenceDividerDecoration;
import app.core.PromoItem;
import app.core.ShellAccess;
import app.core.TaskRunnable;
import app.core.TaskRunner2;
import inc.trilokia.pubgfxtool.ads.AdsManager;
import inc.trilokia.pubgfxtool.free.R;
import inc.trilokia.pubgfxtool.other.PromoCardPreference;
import inc.trilokia.pubgfxtool.other.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The header list of the main screen (every settings screen opens from here) and the apply engine:
 * it reads the chosen settings, edits the "+CVars=" lines of a profile, merges them with the game
 * file's "[BackUp DeviceProfile]" part and writes them through the storage grant or the shell.
 */
public class HeaderFragment extends PreferenceFragmentCompat {
    public static final String TAG = "HeaderFragment";
    /** The URIs of the persisted storage grants. */
    public static HashSet<Uri> grantedUris = new HashSet<>();
    /**
     * Replaced as a whole on each resume. grantedUris holds the URIs of these entries.
     */
    public static List<UriPermission> persistedPermissions = new ArrayList<>();

    /** The four FPS keys of the device profile. */
    public static final String[] FPS_KEYS = {
            "0B57292C3B3E3D1C0F101A1C3F292A35160E44",
            "0B57292C3B3E3D1C0F101A1C3F292A34101D44",
            "0B57292C3B3E3D1C0F101A1C3F292A31101E1144",
            "0B57292C3B3E3D1C0F101A1C3F292A313D2B44"};
    /**
     * Same order as FPS_KEYS. Version "10" writes plain frame rates under these names.
     */
    public static final String[] LITE_FPS_KEYS = {
            "r.PUBGDeviceFPSLow=", "r.PUBGDeviceFPSMid=", "r.PUBGDeviceFPSHigh=", "r.PUBGDeviceFPSHDR="};

    /**
     * Two workers for the file copies. They are shut down in onDestroy, and tasks sent after that
     * are rejected.
     */
    public ExecutorService executor = Executors.newFixedThreadPool(2);
    /** The device-profile lines being edited. */
    public String[] lines = new String[0];
    /**
     * Both names start as this default and are reset from the resource in onCreatePreferences.
     */
    public String activeSaveName = "Active.sav";
    public String backupName = "Active.sav";
    public Handler handler;
    public Runnable retryRunnable;
    public Dialog accessDialog;
    public boolean hasCapability;
    public boolean shizukuGranted;
    public boolean compactMode;
    public View bottomPanel;
    public View issueStatusView;
    public View optionalPanel;
    public View anchorView;
    public Preference dynamicPreference;
    public Preference indicator;

    @Override
    public void onCreatePreferences(@Nullable Bundle savedInstanceState, @Nullable String rootKey) {
        setPreferencesFromResource(R.xml.header_preferences, rootKey);
        dynamicPreference = findPreference("dynamic_preference");
        indicator = findPreference("progress_indicator");
        Preference apply = findPreference("key_apply");
        // Both apply rows use ApplyClick. The force flag only changes how startApply proceeds.
        if (apply != null) apply.setOnPreferenceClickListener(new ApplyClick(this, false));
        Preference forceApply = findPreference("key_fix_apply");
        if (forceApply != null) forceApply.setOnPreferenceClickListener(new ApplyClick(this, true));
        if (dynamicPreference != null) {
            // Visible only after a storage step has failed. onResume refreshes this.
            dynamicPreference.setVisible(AppHelpers.patchFailed);
            dynamicPreference.setOnPreferenceClickListener(new ApplyClick(this, false, 1));
        }
        // Taken from the resource, replacing the field default. The backup name starts out equal
        // to it.
        activeSaveName = getStringSafe(R.string.activeSave);
        backupName = activeSaveName;
        AppHelper.applyPreferenceLocks(this);
        AdsManager.injectBannerAdPreference(this);
        PromoItem promo = AdConfigManager.getPromo(requireContext(), "header");
        if (promo != null) {
            PromoCardPreference card = new PromoCardPreference(requireContext(), promo);
            card.setKey("promo_card");
            // The card's dismissal goes through DispatchRunnable with this fragment and the card.
            card.dismissAction = new DispatchRunnable(5, this, card);
            getPreferenceScreen().addPreference(card);
        }
    }

    /** Click on the apply rows (kind 0) or the "patch failed" row (kind 1). */
    public static final class ApplyClick implements Preference.OnPreferenceClickListener {
        public final HeaderFragment fragment;
        public final boolean force;
        public final int kind;

        public ApplyClick(HeaderFragment fragment, boolean force) {
            this(fragment, force, 0);
        }

        public ApplyClick(HeaderFragment fragment, boolean force, int kind) {
            this.fragment = fragment;
            this.force = force;
            this.kind = kind;
        }

        @Override
        public boolean onPreferenceClick(@NonNull Preference preference) {
            if (kind == 0) {
                // The apply starts only from the ad dialog's callback. The force flag is passed
                // through as chosen.
                AdsManager.showAdDialog(fragment.requireActivity(), () -> fragment.startApply(force));
            } else {
                // Three ways out: troubleshoot, cancel or choose, each handled by a
                // DialogActionListener kind.
                new MaterialAlertDialogBuilder(fragment.requireActivity())
                        .setTitle(R.string.apply_header_failed)
                        .setMessage(R.string.apply_failed_message)
                        .setPositiveButton(R.string.troubleshoot_title, new DialogActionListener(fragment, 0))
                        .setNegativeButton(R.string.cancel, new DialogActionListener(fragment, 1))
                        .setNeutralButton(R.string.choose_e, new DialogActionListener(fragment, 2))
                        .show();
            }
            // true: the click is handled.
            return true;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getListView() != null) {
            // Existing decorations are removed first, so dividers do not pile up when the view is
            // created again.
            while (getListView().getItemDecorationCount() > 0) {
                getListView().removeItemDecorationAt(0);
            }
            getListView().addItemDecoration(new PreferenceDividerDecoration(requireContext()));
            getListView().setBackgroundColor(android.graphics.Color.TRANSPARENT);
        }
        // The built-in divider is turned off because the decoration added above draws the
        // dividers.
        setDivider(null);
        setDividerHeight(0);
        // The bottom status panel: issue line, active modes, the installation-check info icon.
        if (view instanceof LinearLayout) {
            // Inflated without attaching, then added by hand after the list.
            View panel = getLayoutInflater().inflate(R.layout.header_status_panel, (ViewGroup) view, false);
            ((ViewGroup) view).addView(panel);
            anchorView = panel.findViewById(R.id.header_status_anchor);
            bottomPanel = panel.findViewById(R.id.header_status_panel);
            issueStatusView = panel.findViewById(R.id.header_status_issue);
            optionalPanel = panel.findViewById(R.id.header_status_modes);
            View info = panel.findViewById(R.id.header_status_info);
            // The info icon shows only while the quick check fails.
            info.setVisibility(IntegrityChecker.quickCheck() ? View.GONE : View.VISIBLE);
            info.setOnClickListener(new HeaderClickListener(this, 0));
            panel.findViewById(R.id.header_status_close).setOnClickListener(new HeaderClickListener(this, 1));
            optionalPanel.setOnClickListener(new HeaderClickListener(this, 2));
            issueStatusView.setOnClickListener(new HeaderClickListener(this, 3));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Cleared first, so grants revoked since the last resume drop out of the set.
            grantedUris.clear();
            persistedPermissions = requireContext().getContentResolver().getPersistedUriPermissions();
            for (UriPermission p : persistedPermissions) {
                grantedUris.add(p.getUri());
            }
        } catch (Exception e) {
            // After a failure the set may be empty or partial until the next resume.
            Log.e(TAG, "grant refresh failed", e);
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext);
        // The panel is refreshed from the stored modes every time the screen comes back.
        updatePanelVisibility(prefs.getBoolean(getStringSafe(R.string.kshizuku), false),
                prefs.getBoolean(getStringSafe(R.string.kZerolag), false),
                prefs.getBoolean(getStringSafe(R.string.kexp), false));
        if (dynamicPreference != null) dynamicPreference.setVisible(AppHelpers.patchFailed);
    }

    @Override
    public void onDestroy() {
        // A pending access retry must not run after the fragment is gone.
        if (handler != null && retryRunnable != null) handler.removeCallbacks(retryRunnable);
        // Copies already queued still run. New ones are refused.
        executor.shutdown();
        super.onDestroy();
    }

    // =========================================================
    // Entry: apply / force apply
    // =========================================================

    /**
     * Starts the apply job. Shell mode (kshizuku) copies the game files in and out through the
     * shell; otherwise the persisted storage grant is used, or direct paths up to Android 10. Force
     * skips the access probe of shell mode and, over the storage grant, rewrites the files directly
     * together with the preset saves.
     */
    public void startApply(boolean force) {
        // Not attached: there is nothing to show dialogs on, so nothing starts.
        if (getActivity() == null) return;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext);
        boolean zerolag = prefs.getBoolean(getStringSafe(R.string.kZerolag), false);
        String version = prefs.getString(getStringSafe(R.string.kVersion), "4");
        if (prefs.getBoolean(getStringSafe(R.string.kshizuku), false)) {
            // Kind 1 is the shell-mode start. Kind 0, below, is the storage-grant start.
            ApplyStepTask start = new ApplyStepTask(this, zerolag, prefs, 1);
            if (force) {
                start.run();
            } else if (ShellAccess.isGltoolMode()) {
                ProbeStart probe = new ProbeStart(this, start);
                if (AppHelper.isNetworkConnected(MyApplication.appContext)) {
                    probe.run();
                } else {
                    // The helper app works over wireless debugging: wait for a connection.
                    accessDialog = new MaterialAlertDialogBuilder(requireActivity())
                            .setTitle(R.string.issue_gltool_wifi_title)
                            .setMessage(R.string.issue_gltool_wifi_desc)
                            .setPositiveButton(R.string.issue_gltool_wifi_btn, new CancelClickListener(this, 2))
                            .setNegativeButton(R.string.cancel, null)
                            .show();
                    handler = new Handler(Looper.getMainLooper());
                    retryRunnable = new TaskRunner2(7, probe, this);
                    // The probe is retried after 2 s. The runnable is removed in onDestroy if it
                    // has not run yet.
                    handler.postDelayed(retryRunnable, 2000L);
                }
            } else if (ShellAccess.isShizukuGranted()) {
                start.run();
            } else {
                // Shizuku mode without the permission: explain, and let listener kind 8 handle the
                // request.
                new MaterialAlertDialogBuilder(requireActivity())
                        .setTitle(R.string.info)
                        .setMessage(R.string.e_shiz)
                        .setPositiveButton(R.string.ok, new DialogActionListener(this, 8))
                        .setNegativeButton(R.string.cancel, null)
                        .show();
            }
            return;
        }
        // A stored grant is used before direct paths are tried.
        if (!getBaseUri().isEmpty()) {
            if (force) {
                // Force locks the screen and shows progress before the direct rewrite is posted.
                setLandscapeMode(true);
                Handler main = new Handler(Looper.getMainLooper());
                main.post(new ApplySettingsTask(this, version, zerolag, main, prefs, 1));
            } else {
                new ApplyStepTask(this, zerolag, prefs, 0).run();
            }
            return;
        }
        // Direct paths are used only up to Android 10, and only with write permission.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            if (requireContext().checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                setLandscapeMode(true);
                Handler main = new Handler(Looper.getMainLooper());
                main.post(new ApplySettingsTask(this, version, zerolag, main, prefs, 0));
            } else {
                new MaterialAlertDialogBuilder(requireActivity())
                        .setTitle(R.string.info)
                        .setMessage(R.string.apply_storage_permission)
                        .setPositiveButton(R.string.grant_permission, new DialogActionListener(this, 5))
                        .setNegativeButton(R.string.cancel, null)
                        .show();
            }
            return;
        }
        // Android 11 or later with no shell mode and no grant: the user must pick an access
        // method.
        showAccessOptions();
    }

    /**
     * No access path yet: the chooser between the helper app (GLTool) and Shizuku; its neutral
     * button opens Troubleshoot, which holds the storage grant request.
     */
    public void showAccessOptions() {
        FragmentActivity activity = requireActivity();
        View options = getLayoutInflater().inflate(R.layout.dialog_access_options, null);
        boolean glGranted = ShellAccess.isGltoolReady();
        // Both grant states are read once here. The button acts on these values, not on a later
        // check.
        boolean shGranted = ShellAccess.isShizukuGranted();
        // The helper app is selected unless Shizuku mode is stored. The one-element array is
        // shared by the cards, the updater and the button.
        boolean[] selected = {!ShellAccess.isShizukuMode()};
        AlertDialog dialog = new MaterialAlertDialogBuilder(activity)
                .setTitle(R.string.apply_access_title)
                .setView(options)
                .setPositiveButton(R.string.access_use_gltool, new AccessChoice(this, selected, glGranted, shGranted))
                .setNeutralButton(R.string.troubleshoot_title, new DialogActionListener(this, 0))
                .setNegativeButton(R.string.cancel, null)
                .create();
        accessDialog = dialog;
        dialog.show();
        MaterialCardView glTool = options.findViewById(R.id.opt_gltool);
        MaterialCardView shizuku = options.findViewById(R.id.opt_shizuku);
        AccessOptionUpdater updater = new AccessOptionUpdater(this, selected, glTool, 0xFF1E88E5, shizuku, options,
                options.findViewById(R.id.access_guide), options.findViewById(R.id.access_guide_text), activity,
                options.findViewById(R.id.access_guide_thumb), dialog, glGranted, shGranted);
        glTool.setOnClickListener(new AccessCard(selected, true, updater));
        shizuku.setOnClickListener(new AccessCard(selected, false, updater));
        // The first run draws the cards for the initial selection.
        updater.run();
    }

    /** Starts the shell-access probe off the main thread; the job starts when access is fine. */
    public static final class ProbeStart implements Runnable {
        public final HeaderFragment fragment;
        public final Runnable start;

        public ProbeStart(HeaderFragment fragment, Runnable start) {
            this.fragment = fragment;
            this.start = start;
        }

        @Override
        public void run() {
            // The busy state is set first, then the probe runs on a new thread.
            fragment.setLandscapeMode(true);
            new Thread(new TaskRunnable(fragment, MyApplication.appContext, start, 2)).start();
        }
    }

    /** A card of the access chooser: selects its method and refreshes the dialog. */
    public static final class AccessCard implements View.OnClickListener {
        public final boolean[] selected;
        public final boolean glTool;
        public final Runnable updater;

        public AccessCard(boolean[] selected, boolean glTool, Runnable updater) {
            this.selected = selected;
            this.glTool = glTool;
            this.updater = updater;
        }

        @Override
        public void onClick(View v) {
            // true selects the helper app, false selects Shizuku.
            selected[0] = glTool;
            updater.run();
        }
    }

    /**
     * The chooser's "use"/"get" button: a granted method becomes the shell mode and the apply starts
     * again; otherwise the access request of that method opens.
     */
    public static final class AccessChoice implements android.content.DialogInterface.OnClickListener {
        public final HeaderFragment fragment;
        public final boolean[] selected;
        public final boolean glGranted;
        public final boolean shGranted;

        public AccessChoice(HeaderFragment fragment, boolean[] selected, boolean glGranted, boolean shGranted) {
            this.fragment = fragment;
            this.selected = selected;
            this.glGranted = glGranted;
            this.shGranted = shGranted;
        }

        @Override
        public void onClick(android.content.DialogInterface dialog, int which) {
            boolean glTool = selected[0];
            // Uses the grant states captured when the dialog opened.
            if (glTool ? glGranted : shGranted) {
                ShellAccess.setAccessMode(MyApplication.appContext, glTool ? "gltool" : "shizuku");
                // Shell mode is switched on before the restart, so startApply takes the shell
                // branch.
                fragment.prefs().edit().putBoolean(fragment.getStringSafe(R.string.kshizuku), true).apply();
                // Restarted without force, so the helper app's probe still runs.
                fragment.startApply(false);
            } else if (glTool) {
                ShellAccess.launchAccessActivity(fragment.requireActivity());
            } else {
                ShellAccess.requestAccess(fragment.requireActivity());
            }
        }
    }

    // =========================================================
    // Small helpers
    // =========================================================

    /** getString that also works detached or off the main thread. */
    public String getStringSafe(int id) {
        // Attached: the fragment's own context. Otherwise the application context is used.
        if (isAdded()) {
            return getString(id);
        }
        return MyApplication.appContext.getString(id);
    }

    public static String getVariantName() {
        return AdvanceFragment.getVariantName();
    }

    /** Total device memory, e.g. "6 GB". */
    public static String formatTotalMemory() {
        try {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            ((ActivityManager) MyApplication.appContext.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
            // Rounded to whole GB. 6,012,954,624 bytes is about 5.6 GB and shows as "6 GB". Any
            // failure gives "0 GB".
            return Math.round(info.totalMem / (1024.0 * 1024.0 * 1024.0)) + " GB";
        } catch (Exception e) {
            return "0 GB";
        }
    }

    /** A storage step failed (grant lost or invalid): the "patch failed" row shows on the header. */
    public static void onSafFailure() {
        AppHelpers.patchFailed = true;
        // The flag shows the row on the next resume. The count keeps growing with each failure.
        AppHelpers.patchFailCount++;
    }

    /**
     * Walks (creating when missing) the directory path under root. With a child name, returns that
     * entry of the last directory (null when it does not exist); otherwise the directory itself.
     */
    public static DocumentFile findOrCreateDocument(DocumentFile root, String path, String child) {
        DocumentFile current = root;
        // Empty parts from leading, trailing or doubled slashes are skipped: "/files//x/" walks
        // files, then x.
        for (String part : path.split("/")) {
            if (part.isEmpty()) continue;
            DocumentFile next = current.findFile(part);
            // An entry of that name that is not a directory is not used. A new directory is
            // requested instead.
            if (next == null || !next.isDirectory()) {
                next = current.createDirectory(part);
                if (next == null) {
                    Log.e(TAG, "Failed to create directory: " + part);
                    // A failed create ends the whole walk with null.
                    return null;
                }
            }
            current = next;
        }
        if (child != null) {
            // The child is only looked up, never created. Returns null when it is missing.
            return current.findFile(child);
        }
        return current;
    }

    /** Busy state of the job: the orientation is locked and the progress row shown while true. */
    public void setLandscapeMode(boolean busy) {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        // Switched to the main thread, so worker threads may call this.
        activity.runOnUiThread(new BusyState(this, busy));
    }

    public static final class BusyState implements Runnable {
        public final HeaderFragment fragment;
        public final boolean busy;

        public BusyState(HeaderFragment fragment, boolean busy) {
            this.fragment = fragment;
            this.busy = busy;
        }

        @Override
        public void run() {
            fragment.applyBusyState(busy);
        }
    }

    /** Part of setLandscapeMode that runs on the main thread. */
    public void applyBusyState(boolean busy) {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        // LOCKED keeps the current orientation, so rotating does not recreate the activity during
        // the job.
        activity.setRequestedOrientation(busy ? ActivityInfo.SCREEN_ORIENTATION_LOCKED : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        if (indicator != null) indicator.setVisible(busy);
    }

    /**
     * The "active modes" row and panel line show while shell, zero lag or experimental mode is on;
     * the issue line while the last apply failed. In compact mode the panel stays hidden.
     */
    public void updatePanelVisibility(boolean shizuku, boolean zerolag, boolean exp) {
        StringBuilder sb = new StringBuilder();
        if (shizuku) sb.append("Shizuku Mode");
        // Modes are joined with " • ": shell and experimental give "Shizuku Mode • Experimental
        // Mode".
        if (zerolag) sb.append(sb.length() > 0 ? " • " : "").append("Zero Lag Mode");
        if (exp) sb.append(sb.length() > 0 ? " • " : "").append("Experimental Mode");
        boolean modes = shizuku || zerolag || exp;
        Preference status = findPreference("mode_status");
        if (status != null) {
            status.setSummary(sb.toString());
            status.setVisible(modes);
        }
        if (optionalPanel instanceof TextView) {
            ((TextView) optionalPanel).setText(sb.toString());
            optionalPanel.setVisibility(modes ? View.VISIBLE : View.GONE);
        }
        if (issueStatusView != null) {
            issueStatusView.setVisibility(AppHelpers.patchFailed ? View.VISIBLE : View.GONE);
        }
        // Compact mode only hides the panel. Nothing here shows it again.
        if (bottomPanel != null && compactMode) {
            bottomPanel.setVisibility(View.GONE);
        }
    }

    public String getGamePackageOrDefault() {
        String pkg = packageForVersion(PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext)
                .getString(getStringSafe(R.string.kVersion), "6"));
        // Versions with no package, such as "4", fall back to the global package.
        return pkg == null ? getStringSafe(R.string.globalPackage) : pkg;
    }

    /** The game package of a version value, or null for "4" and unknown values. */
    public String packageForVersion(String version) {
        if (version == null) return null;
        // Unlisted values, including "4", return null.
        switch (version) {
            case "2": return getStringSafe(R.string.chinaPackage);
            case "5": return getStringSafe(R.string.globalbetaPackage);
            case "6": return getStringSafe(R.string.globalPackage);
            case "7": return getStringSafe(R.string.koreanPackage);
            case "8": return getStringSafe(R.string.vnPackage);
            case "9": return getStringSafe(R.string.tawianPackage);
            case "10": return getStringSafe(R.string.globallPackage);
            case "11": return getStringSafe(R.string.indiaPackage);
            case "12": return getStringSafe(R.string.flashPackage);
            default: return null;
        }
    }

    /**
     * The persisted tree URI for the selected game, or "" when none: from Android 13 the grant is
     * stored per game package (where the grant results write it), before that as "BASEURI".
     */
    public String getBaseUri() {
        // From Android 13 the key is the game package, so each game keeps its own grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return MyApplication.appContext.getSharedPreferences("inc.trilokia.pubgfxtool_preferences_free", Context.MODE_PRIVATE)
                    .getString(getGamePackageOrDefault(), "");
        }
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext).getString("BASEURI", "");
    }

    /** The config folder, relative to the game's data folder (the tree's root). */
    public String getBaseGfxPath() {
        // A resource of "/files/a/b/" gives "files/a/b". A resource of "/a/b" gives the same.
        return trimSlashes("files" + getStringSafe(R.string.baseGFXPath).replaceFirst("^/files", ""));
    }

    /** The save-game folder, relative to the game's data folder. */
    public String getBaseFpsConfigPath() {
        return trimSlashes("files" + getStringSafe(R.string.baseFPSPath).replaceFirst("^/files", ""));
    }

    public static String trimSlashes(String s) {
        // Strips every leading and trailing slash: "//a/b//" gives "a/b".
        return s.replaceAll("^/+", "").replaceAll("/+$", "");
    }

    /** Absolute config folder of the game (shell path). */
    public String getGfxDirectory() {
        return getStringSafe(R.string.sourceBasePath) + getGamePackageOrDefault() + getStringSafe(R.string.baseGFXPath);
    }

    /** Absolute save-game folder of the game (shell path). */
    public String getFpsDirectory() {
        return getStringSafe(R.string.sourceBasePath) + getGamePackageOrDefault() + getStringSafe(R.string.baseFPSPath);
    }

    /** The app's staging folder for the copied game files. */
    public String getLocalDirectory() {
        File dir = MyApplication.appContext.getExternalFilesDir(null);
        // Empty when the app's external files folder is not available.
        return dir == null ? "" : dir.getAbsolutePath();
    }

    /**
     * One copy command between a game folder and the staging folder: game to staging, or back
     * when reverse is set.
     */
    public String buildCommand(String dir, String source, String target, String op, boolean reverse) {
        if (reverse) {
            // With op "cp", dir "/d/", source "a" and target "b": reversed gives "cp <local>/a
            // /d/b", otherwise "cp /d/a <local>/b". dir must end in a slash.
            return op + " " + getLocalDirectory() + "/" + source + " " + dir + target;
        }
        return op + " " + dir + source + " " + getLocalDirectory() + "/" + target;
    }

    /** Moves the game's data folder aside (or back, with back set). */
    public String buildSourcePaths(String op, boolean back) {
        String data = getStringSafe(R.string.sourceBasePath) + getGamePackageOrDefault();
        String aside = getLocalDirectory() + "/" + getGamePackageOrDefault();
        // The copy set aside keeps the package name, so "back" restores it to the same place.
        return back ? op + " " + aside + " " + data : op + " " + data + " " + aside;
    }

    /** Moves the game's obb folder aside (or back, with back set). */
    public String buildObbSourcePaths(String op, boolean back) {
        // The obb path is the data path with "/data/" replaced by "/obb/". The "obb." prefix keeps
        // its copy apart from the data copy.
        String obb = getStringSafe(R.string.sourceBasePath).replace("/data/", "/obb/") + getGamePackageOrDefault();
        String aside = getLocalDirectory() + "/obb." + getGamePackageOrDefault();
        return back ? op + " " + aside + " " + obb : op + " " + obb + " " + aside;
    }

    /** Runs a shell command on its own executor and waits until it has run. */
    public void runWithDelay(String command) {
        ExecutorService single = Executors.newSingleThreadExecutor();
        single.execute(new TaskRunnable(this, command, single, 1));
        try {
            // Waits up to 60 s. It returns earlier only once the executor has been shut down and
            // its task has ended.
            single.awaitTermination(60, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // The wait ends, but the command may still be running.
            Log.e(TAG, "command wait interrupted", e);
        }
    }

    /**
     * Where a game file is written: a document URI under the storage grant, or the plain path when
     * no grant is stored.
     */
    public String buildSaveUri(String base, String fileName) {
        String baseUri = getBaseUri();
        if (baseUri.isEmpty()) {
            // No grant: a plain path, which writeTarget writes as an ordinary file.
            return getStringSafe(R.string.sourceBasePath) + getGamePackageOrDefault() + "/" + base + "/" + fileName;
        }
        Uri tree = Uri.parse(baseUri);
        // The document id is the tree's root id followed by base and fileName.
        String docId = DocumentsContract.getTreeDocumentId(tree) + "/" + base + "/" + fileName;
        return DocumentsContract.buildDocumentUriUsingTree(tree, docId).toString();
    }

    public String joinLines() {
        // Lines are joined with "\n" only, with no trailing newline.
        return String.join("\n", lines);
    }

    /** Edits one "+CVars=" line of the profile: the line of that key gets the new value. */
    public void replaceCVar(String key, String value) {
        String prefix = "+CVars=" + key;
        for (int i = 0; i < lines.length; i++) {
            // Matching is by prefix, and every matching line is rewritten. A key with no line adds
            // nothing.
            if (lines[i].startsWith(prefix)) {
                lines[i] = prefix + value;
            }
        }
    }

    /**
     * Writes the profile into the game file, keeping the file's "[BackUp DeviceProfile]" part. A
     * file without "+CVars" lines or without the backup marker is left as it is.
     */
    public void mergeBackupFile(String target, String config) {
        try {
            // Decoded with the platform charset, which is UTF-8 on Android.
            String content = new String(readTarget(target));
            String merged;
            if (content.startsWith("[BackUp")) {
                // Empty or unreadable files have no "+CVars" (readTarget returns no bytes) and are
                // not touched.
                if (!content.contains("+CVars")) return;
                // A file that opens with the backup part keeps its text from the last "[UserCustom
                // DeviceProfile]" header on, and the profile is added after it.
                merged = content.substring(content.lastIndexOf("[UserCustom DeviceProfile]")) + "\n" + config;
            } else {
                if (!content.contains("+CVars")) return;
                // Otherwise the profile goes first, followed by the old text from "[BackUp
                // DeviceProfile]" on. A missing header makes substring throw, the general catch
                // takes it, and the file stays as it was.
                merged = config + "\n" + content.substring(content.indexOf("[BackUp DeviceProfile]"));
            }
            writeTarget(target, merged.getBytes());
        } catch (SecurityException | IllegalArgumentException e) {
            Log.e(TAG, "SAF write failed", e);
            onSafFailure();
        } catch (Exception e) {
            Log.e(TAG, "merge failed", e);
        }
    }

    /** Overwrites a game save with a bundled save asset. */
    public void copyAssetToUri(String target, String assetName) {
        // The whole asset is read into memory. The stream is closed on every path.
        try (InputStream in = MyApplication.appContext.getAssets().open(assetName)) {
            writeTarget(target, AppHelper.readAll(in));
        } catch (SecurityException | IllegalArgumentException e) {
            Log.e(TAG, "SAF write failed", e);
            onSafFailure();
        } catch (Exception e) {
            Log.e(TAG, "asset copy failed: " + assetName, e);
        }
    }

    /** Puts the bundled log template in the game's log folder. */
    public void copyTemplateLog() {
        // The log folder path is relative to the game's data folder.
        copyAssetToUri(buildSaveUri("files/Saved/Logs", "game.log"), "game.log");
    }

    public byte[] readTarget(String target) throws java.io.IOException {
        // content: targets go through the resolver. Anything else is treated as a file path.
        if (target.startsWith("content:")) {
            try (InputStream in = MyApplication.appContext.getContentResolver().openInputStream(Uri.parse(target))) {
                return in == null ? new byte[0] : AppHelper.readAll(in);
            } catch (FileNotFoundException e) {
                // A missing document reads as empty, the same as a missing file.
                return new byte[0];
            }
        }
        File file = new File(target);
        if (!file.exists()) return new byte[0];
        try (InputStream in = new FileInputStream(file)) {
            return AppHelper.readAll(in);
        }
    }

    /** Writes a game file; a missing document is created in its folder first. */
    public void writeTarget(String target, byte[] data) throws java.io.IOException {
        if (!target.startsWith("content:")) {
            File file = new File(target);
            // Missing folders are created for plain paths.
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(data);
            }
            return;
        }
        ContentResolver resolver = MyApplication.appContext.getContentResolver();
        Uri uri = Uri.parse(target);
        DocumentFile existing = DocumentFile.fromSingleUri(MyApplication.appContext, uri);
        // The document does not exist: rebuild its path relative to the tree root and create it
        // there.
        if (existing == null || !existing.exists()) {
            Uri tree = Uri.parse(getBaseUri());
            String rootId = DocumentsContract.getTreeDocumentId(tree);
            // Root id "R" with document id "R/files/a/b.ini" gives rel "files/a/b.ini". The +1
            // skips the slash.
            String rel = DocumentsContract.getDocumentId(uri).substring(rootId.length() + 1);
            // The cut splits rel into the folder "files/a" and the name "b.ini".
            int cut = rel.lastIndexOf('/');
            DocumentFile dir = findOrCreateDocument(DocumentFile.fromTreeUri(MyApplication.appContext, tree), rel.substring(0, cut), null);
            DocumentFile created = dir == null ? null : dir.createFile("application/octet-stream", rel.substring(cut + 1));
            if (created == null) throw new FileNotFoundException(target);
            uri = created.getUri();
        }
        // "wt" truncates, so shorter content leaves no old tail behind.
        try (OutputStream out = resolver.openOutputStream(uri, "wt")) {
            out.write(data);
        }
    }

    // =========================================================
    // Storage-grant copy steps and the end of the job
    // =========================================================

    /** Copies the game's user-custom file into the staging folder. */
    public void loadAllSettings(CountDownLatch latch) {
        String name = getStringSafe(R.string.userCustom);
        // Source and target use the same file name.
        executor.execute(new FileCopyTask(this, getBaseGfxPath(), name, name, latch, 0));
    }

    /** Moves the edited user-custom file back into the game's config folder. */
    public void saveAllSettings(CountDownLatch latch) {
        String name = getStringSafe(R.string.userCustom);
        executor.execute(new FileCopyTask(this, name, getBaseGfxPath(), name, latch, 1));
    }

    /** End of the worker chain: the final dialog on the main thread. */
    public void applySettingsOnUiThread(boolean zerolag, SharedPreferences prefs) {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        boolean shell = prefs.getBoolean(getStringSafe(R.string.kshizuku), false);
        // The final step differs by mode: kind 3 for shell mode, kind 2 for the storage path.
        activity.runOnUiThread(new ApplyStepTask(this, zerolag, prefs, shell ? 3 : 2));
    }

    // =========================================================
    // Final dialog actions
    // =========================================================

    /** Kills the background processes of the installed apps (Android 10 and lower). */
    public void boostMemory() {
        try {
            Context ctx = MyApplication.appContext;
            ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo before = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(before);
            Iterator<ApplicationInfo> it = ctx.getPackageManager().getInstalledApplications(0).iterator();
            while (it.hasNext()) {
                ApplicationInfo info = it.next();
                // System apps are skipped. Only the background processes of user apps are killed.
                if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    am.killBackgroundProcesses(info.packageName);
                }
            }
            ActivityManager.MemoryInfo after = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(after);
            // The gain in MB, never below 0: 3,000 MB free before and 3,250 after gives 250.
            long boost = Math.max(0L, (after.availMem - before.availMem) / 1024L / 1024L);
            Toast.makeText(ctx, boost + " MB memory boosted", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Log.e(TAG, "boost failed", e);
        }
    }

    /**
     * Launches the game of the version value; when that game is not installed (or no game is
     * chosen) the mismatch dialog shows instead.
     */
    public void launchGameVersion(String version) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext);
        GameLauncher launcher = new GameLauncher(this, prefs);
        String pkg = packageForVersion(version);
        // An unknown version or a game that is not installed gives no intent.
        Intent intent = pkg == null ? null : requireActivity().getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent != null) {
            // Acts as if the launcher's positive button (-1) had been pressed.
            new DialogChoiceListener(launcher, 1).onClick(null, -1);
            return;
        }
        // No package shows the mismatch warning. A package that is not installed shows the variant
        // and package name.
        String message = pkg == null ? getStringSafe(R.string.mismatchWarning)
                : getVariantName() + " (" + pkg + ") " + getStringSafe(R.string.invalidVersion);
        if (indicator != null) indicator.setVisible(true);
        AlertDialog dialog = new MaterialAlertDialogBuilder(requireActivity())
                .setTitle(R.string.info)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .create();
        new Handler(Looper.getMainLooper()).post(new TaskRunner2(1, dialog, launcher));
    }

    /** The settings part of the bug-report text. */
    public String buildSettingsSummary() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext);
        // Only the number of grants is reported, not their URIs.
        return "\n Variant: " + getVariantName()
                + "\n Shell mode: " + prefs.getBoolean(getStringSafe(R.string.kshizuku), false)
                + "\n Zero lag: " + prefs.getBoolean(getStringSafe(R.string.kZerolag), false)
                + "\n Graphics: " + prefs.getString(getStringSafe(R.string.kGraphics), "1")
                + "\n FPS: " + prefs.getString(getStringSafe(R.string.kFps), "1")
                + "\n Resolution: " + prefs.getString(getStringSafe(R.string.kResolution), "1")
                + "\n Storage grants: " + grantedUris.size()
                + "\n-----------------------------\n";
    }

    public void openStorePage() {
        ShellAccess.openStorePage(requireContext(), requireContext().getPackageName());
    }

    // =========================================================
    // The apply steps: each reads its settings and edits the profile lines
    // =========================================================

    public SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext);
    }

    public String pref(int key, String def) {
        String value = prefs().getString(getStringSafe(key), def);
        // A stored null is replaced by def as well.
        return value == null ? def : value;
    }

    public boolean flag(int key, boolean def) {
        return prefs().getBoolean(getStringSafe(key), def);
    }

    /**
     * The profile of a quality level "1".."4" for the selected version: the graphics level's full
     * profile, or with preset set the zero-lag preset (Lite has one set for both).
     */
    public String[] profileFor(String level, boolean preset) {
        String version = pref(R.string.kVersion, "4");
        int[] ids;
        // "10" has one set for both preset and full profiles. "2" has its own pair. Every other
        // version uses the default pair.
        if (version.equals("10")) {
            ids = new int[]{R.string.gblsd, R.string.gblbd, R.string.gblhd, R.string.gblh2d};
        } else if (version.equals("2")) {
            ids = preset ? new int[]{R.string.xkcms, R.string.xkcmb, R.string.xkcmh, R.string.xkcmuh}
                    : new int[]{R.string.kcs, R.string.kcb, R.string.kch, R.string.kcuh};
        } else {
            ids = preset ? new int[]{R.string.zls, R.string.zlb, R.string.zlhd, R.string.zlhdr}
                    : new int[]{R.string.gbs, R.string.gbb, R.string.gbhd, R.string.gbhdr};
        }
        int index;
        // "1" and unknown levels map to index 0.
        switch (level) {
            case "2": index = 1; break;
            case "3": index = 2; break;
            case "4": index = 3; break;
            default: index = 0;
        }
        // Each resource holds one profile line per text line.
        return getStringSafe(ids[index]).split("\n");
    }

    public void setFps(String value) {
        // All four FPS keys get the same value.
        for (String key : FPS_KEYS) replaceCVar(key, value);
    }

    public void setLiteFps(String value) {
        for (String key : LITE_FPS_KEYS) replaceCVar(key, value);
    }

    /** Loads the base profile of the selected version and graphics level. */
    public void applyResourceStrings() {
        lines = profileFor(pref(R.string.kGraphics, "1"), false);
    }

    /** The profile of the graphics level (kGraphics). */
    public void applySettings() {
        lines = profileFor(pref(R.string.kGraphics, "1"), false);
    }

    /** Lite: the profile of the graphics level. */
    public void loadGraphicsSettings() {
        lines = profileFor(pref(R.string.kGraphics, "1"), false);
    }

    /** Zero lag: the preset profile (kGraphprof) and the preset frame rate (kZeroProf). */
    public void buildConfig() {
        String preset = pref(R.string.kGraphprof, "1");
        int presetNumber;
        try {
            presetNumber = Integer.parseInt(preset);
        } catch (NumberFormatException e) {
            // A preset that is not a number counts as 1.
            presetNumber = 1;
        }
        // Preset numbers wrap into 1 to 4: 5 gives 1, 6 gives 2, and 0 or below count as 1.
        lines = profileFor(String.valueOf(((Math.max(presetNumber, 1) - 1) % 4) + 1), true);
        String frameRate = pref(R.string.kZeroProf, "2");
        if (pref(R.string.kVersion, "4").equals("10")) {
            // Version "10": "2" gives 40, "3" gives 60, anything else 30.
            setLiteFps(frameRate.equals("2") ? "40" : frameRate.equals("3") ? "60" : "30");
            return;
        }
        // The default covers "1" and unknown values.
        switch (frameRate) {
            case "2": setFps("4D49"); break;
            case "3": setFps("4F49"); break;
            case "4": setFps("4049"); break;
            default: setFps("4A49");
        }
    }

    /** The frame rate (kFps); Lite sets its plain FPS names. */
    public void updateFpsSummary() {
        if (pref(R.string.kVersion, "4").equals("10")) {
            applyFpsLimit();
            return;
        }
        // Values outside "1" to "6" leave the FPS lines as the profile has them.
        switch (pref(R.string.kFps, "1")) {
            case "1": setFps("4B49"); break;
            case "2": setFps("4B4C"); break;
            case "3": setFps("4A49"); break;
            case "4": setFps("4D49"); break;
            case "5":
            case "6": setFps("4F49"); break;
            default:
        }
    }

    /** Lite: the frame rate (kFps) under the plain FPS names. */
    public void applyFpsLimit() {
        switch (pref(R.string.kFps, "1")) {
            case "1": setLiteFps("30"); break;
            case "2": setLiteFps("40"); break;
            // Values above "2", and unknown ones, give 60.
            default: setLiteFps("60");
        }
    }

    /** The resolution (kResolution). */
    public void applyResolution() {
        String code = "0B5734161B10151C3A16170D1C170D2A1A18151C3F181A0D160B44";
        switch (pref(R.string.kResolution, "1")) {
            case "1":
            // "1" and "6" share a value. Other unlisted values leave the line unchanged.
            case "6": replaceCVar(code, "49574E4C"); break;
            case "2": replaceCVar(code, "48"); break;
            case "3": replaceCVar(code, "48574A"); break;
            case "4": replaceCVar(code, "48574C"); break;
            case "5": replaceCVar(code, "4B"); break;
            case "10": replaceCVar(code, "49574F49"); break;
            case "11": replaceCVar(code, "49574F4C"); break;
            case "12": replaceCVar(code, "49574E49"); break;
            default:
        }
    }

    /** Lite: the resolution scale, the same line as applyResolution. */
    public void applyResolutionScale() {
        applyResolution();
    }

    /** The style (kStyle). */
    public void applyStyle() {
        String value;
        switch (pref(R.string.kStyle, "1")) {
            case "1": value = "48"; break;
            case "2": value = "4B"; break;
            case "3": value = "4A"; break;
            case "4": value = "4D"; break;
            case "5": value = "4F"; break;
            // An unknown style leaves the line unchanged.
            default: return;
        }
        replaceCVar("0B572C0A1C0B313D2B2A1C0D0D10171E44", value);
    }

    /** Shadows on/off, level, resolution and distance. */
    public void applyShadowSettings() {
        String level = "0B572A11181D160E280C1815100D0044";
        // Shadows off: only the level line is set. Resolution and distance keep the profile's
        // values.
        if (!flag(R.string.kShadow, false)) {
            replaceCVar(level, "49");
            return;
        }
        // The level is written before the resolution and distance lines.
        applyShadowQuality();
        switch (pref(R.string.kShadowres, "1")) {
            case "1": replaceCVar("0B572A11181D160E573418013A2A342B1C0A16150C0D10161744", "484B41"); break;
            case "2": replaceCVar("0B572A11181D160E573418013A2A342B1C0A16150C0D10161744", "4B4C4F"); break;
            case "3": replaceCVar("0B572A11181D160E573418013A2A342B1C0A16150C0D10161744", "4C484B"); break;
            case "4": replaceCVar("0B572A11181D160E573418013A2A342B1C0A16150C0D10161744", "48494B4D"); break;
            case "5": replaceCVar("0B572A11181D160E573418013A2A342B1C0A16150C0D10161744", "4B494D41"); break;
            default:
        }
        String distance;
        switch (pref(R.string.key_ShadDis, "1")) {
            case "2": distance = "48574B"; break;
            case "3": distance = "485741"; break;
            case "1": distance = "49574F "; break;
            // An unknown distance ends the step, and the line keeps the profile's value.
            default: return;
        }
        replaceCVar("0B572A11181D160E573D100A0D18171A1C2A1A18151C44", distance);
    }

    /** The shadow level (kShadowlvl). */
    public void applyShadowQuality() {
        String level = "0B572A11181D160E280C1815100D0044";
        switch (pref(R.string.kShadowlvl, "2")) {
            case "2": replaceCVar(level, "4B"); break;
            case "3": replaceCVar(level, "4A"); break;
            // The default covers "1" and unknown values.
            default: replaceCVar(level, "48");
        }
    }

    /** Dynamic shadows (kDynamicshad): the code holds no value for it; the profile keeps its line. */
    public void applyDynamicShadow() {
    }

    /** Anti-aliasing: MSAA on/off and level, anisotropic filtering. */
    public void applyAntiAliasingSettings() {
        String firstMsaaKey = "0B5734161B10151C342A383844";
        String secondMsaaKey = "0B57342A38383A160C170D44";
        String anisotropyKey = "0B573418013817100A160D0B16090044";
        String msaaFlag;
        // With MSAA off, the level and filtering choices are ignored and both MSAA lines get fixed
        // values.
        if (flag(R.string.kMsaa, false)) {
            switch (pref(R.string.kMsaalvl, "1")) {
                case "2": replaceCVar(firstMsaaKey, "4B5749"); replaceCVar(secondMsaaKey, "4B5749"); break;
                case "3": replaceCVar(firstMsaaKey, "4D5749"); replaceCVar(secondMsaaKey, "4D5749"); break;
                default: replaceCVar(firstMsaaKey, "485749"); replaceCVar(secondMsaaKey, "485749");
            }
            switch (pref(R.string.kAflvl, "1")) {
                case "2": replaceCVar(anisotropyKey, "4B"); break;
                case "3": replaceCVar(anisotropyKey, "4D"); break;
                case "4": replaceCVar(anisotropyKey, "41"); break;
                default: replaceCVar(anisotropyKey, "48");
            }
            msaaFlag = "48";
        } else {
            replaceCVar(firstMsaaKey, "485749");
            replaceCVar(secondMsaaKey, "4D5749");
            msaaFlag = "49";
        }
        // The flag line is written in both branches.
        replaceCVar("0B57292C3B3E342A38382A0C0909160B0D44", msaaFlag);
    }

    /** Lite: the same MSAA lines. */
    public void applyMsaaSettings() {
        applyAntiAliasingSettings();
    }

    /** Detail mode (kdetailmode, kdetailmodep). */
    public void applyDetailMode() {
        String code = "0B573D1C0D18101534161D1C44";
        // Off and unknown levels give the same value.
        if (!flag(R.string.kdetailmode, false)) {
            replaceCVar(code, "49");
            return;
        }
        switch (pref(R.string.kdetailmodep, "1")) {
            case "1": replaceCVar(code, "48"); break;
            case "2": replaceCVar(code, "4B"); break;
            default: replaceCVar(code, "49");
        }
    }

    /** Rendering level (kGraphren). */
    public void applyGraphicsRenderingLevel() {
        String value;
        switch (pref(R.string.kGraphren, "2")) {
            case "2": value = "48"; break;
            case "3": value = "4B"; break;
            // The default covers "1" and unknown values.
            default: value = "49";
        }
        replaceCVar("0B5734180D1C0B101815280C1815100D00351C0F1C1544", value);
    }

    // The following settings have no value table anywhere in the code: the profile keeps its lines.
    public void applyObjectLoadSettings() {
    }

    public void applyMaterialQuality() {
    }

    public void applyMaterialQuality2() {
    }

    public void applyStaticMeshLodDistance() {
    }

    public void applyFoliageLodDistance() {
    }

    public void applyColorFormat() {
    }

    public void applyPowerSavingSetting() {
    }

    public void applyLobbyEnhancedMode() {
    }

    public void applySoundSetting() {
    }

    public void applySwift() {
    }
}
