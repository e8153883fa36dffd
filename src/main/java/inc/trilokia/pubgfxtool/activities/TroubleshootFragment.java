/*
 * Runs the game-graphics tool's troubleshooting screen. On view creation and again on each resume,
 * it builds one card per issue that ActivityHolder collects, or shows an empty-state view when
 * there are none. Buttons hand their clicks to FragmentClickListener or ClickAction with an
 * integer kind, and those classes call back into the public methods here. The helpers below turn
 * the stored kVersion preference into a game package, a saved storage URI, an install check and a
 * storage-link check. Path checks run on a four-thread pool that is shut down in onDestroy, and
 * onActivityResult with request 42 keeps a folder grant and records it in three preference stores.
 */
package inc.trilokia.pubgfxtool.activities;

import app.core.ActivityHolder;
import app.core.AppHelpers;
import app.core.ClickAction;
import app.core.DispatchRunnable;
import app.core.DialogClickListener;
import app.core.FragmentClickListener;
import app.core.PathCheckTask;
import app.core.ShellAccess;
import app.core.StringUtils;
import app.core.TroubleshootDialogListener;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import inc.trilokia.pubgfxtool.free.R;
import inc.trilokia.pubgfxtool.model.IssueItem;
import inc.trilokia.pubgfxtool.other.MyApplication;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TroubleshootFragment extends Fragment {

    // Thread pool for background operations
    public final ExecutorService executor = Executors.newFixedThreadPool(4);

    public boolean fixInProgress = false;
    public boolean fixQueued = false;

    /**
     * Stays null until onViewCreated, and refreshIssueList returns early while it is null, so a
     * refresh before the view exists does nothing.
     */
    public LinearLayout issuesContainer;
    /**
     * Made visible on every refresh whether or not there are issues; null-checked before use.
     */
    public LinearLayout manualFixesContainer;
    /**
     * Shown only when the scanner returns no issues, and hidden otherwise; null-checked before
     * use.
     */
    public View emptyState;
    /**
     * Built in onViewCreated, not at field declaration, because requireContext throws before the
     * fragment is attached.
     */
    public ActivityHolder issueScanner;
    /**
     * Default shared preferences. Each version helper creates it lazily when it is still null, so
     * those helpers also work before onViewCreated has run.
     */
    public SharedPreferences prefs;

    /**
     * These three flags are read with a default of false in onViewCreated and read again by
     * updateStatusUi, so a missing key counts as not enabled, not granted and not running.
     */
    public boolean shizukuEnabled;
    public boolean shizukuPermissionGranted;
    public boolean shizukuServiceRunning;
    // Set by the retry of TroubleshootDialogListener: the binder answered, and access is granted.
    public boolean shizukuBinderAlive;
    public boolean shizukuUsable;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_troubleshoot, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Initialize UI references
        issuesContainer = view.findViewById(R.id.issues_container);
        manualFixesContainer = view.findViewById(R.id.manual_fixes_container);
        emptyState = view.findViewById(R.id.empty_state);
        issueScanner = new ActivityHolder(requireContext(), 10);

        // Load Shizuku status from preferences
        prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext);
        // Preference keys come from string resources, so the same keys must be used wherever these
        // flags are written.
        shizukuEnabled = prefs.getBoolean(MyApplication.appContext.getString(R.string.kshizuku), false);
        shizukuPermissionGranted = prefs.getBoolean(MyApplication.appContext.getString(R.string.kgrashizuku), false);
        shizukuServiceRunning = prefs.getBoolean(MyApplication.appContext.getString(R.string.ksershizuku), false);

        // Set up manual fix buttons
        view.findViewById(R.id.btn_self_check).setOnClickListener(new FragmentClickListener(this, 0));
        // Every button shares the FragmentClickListener class, and the integer picks the action: 0
        // to 3 for the manual fixes, 4 and 5 for the Shizuku pair, 6 for the guide, and 7 for the
        // settings button on Shizuku issue cards.
        view.findViewById(R.id.btn_reset_graphics).setOnClickListener(new FragmentClickListener(this, 1));
        view.findViewById(R.id.btn_fix_saf).setOnClickListener(new FragmentClickListener(this, 2));
        view.findViewById(R.id.btn_reset_pgt).setOnClickListener(new FragmentClickListener(this, 3));

        // Set up Shizuku guided recovery
        view.findViewById(R.id.btn_shizuku_fix).setOnClickListener(new FragmentClickListener(this, 4));
        view.findViewById(R.id.btn_shizuku_guide).setOnClickListener(new FragmentClickListener(this, 5));

        // Set up YouTube guide button
        view.findViewById(R.id.btn_youtube_pgt_guide).setOnClickListener(new FragmentClickListener(this, 6));

        // Initial state refresh
        refreshIssueList();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The title is set on each resume, so it is restored when this fragment returns to the
        // front.
        MainActivity.setFragmentTitle(this, getString(R.string.troubleshoot_title), null);
        // onViewCreated has already refreshed on first display, so the list is built twice then;
        // later resumes rescan so that changes made while the screen was away show up.
        refreshIssueList();
    }

    @Override
    public final void onDestroy() {
        // After shutdown, executor.execute in runPathChecks throws RejectedExecutionException, so
        // path checks can only start while the fragment is alive.
        super.onDestroy();
        // Lets running checks finish, then ends the pool's threads.
        executor.shutdown();
    }

    // =========================================================
    // Issue Scanner
    // =========================================================

    /**
     * Rebuilds the issue list from the issues collected by the scanner.
     */
    public final void refreshIssueList() {
        if (issuesContainer == null) return;

        // Cleared first so that repeated refreshes replace the cards instead of adding duplicates.
        issuesContainer.removeAllViews();

        // Delegate all issue scanning to ActivityHolder
        ArrayList<IssueItem> issues = issueScanner.collectIssues();

        // Always show manual fixes section
        if (manualFixesContainer != null) {
            manualFixesContainer.setVisibility(View.VISIBLE);
        }

        // There are two exclusive states: with no issues, the list is hidden and the empty view is
        // shown; otherwise the opposite, with one card per issue in the order the scanner returned
        // them.
        if (issues.isEmpty()) {
            issuesContainer.setVisibility(View.GONE);
            if (emptyState != null) {
                emptyState.setVisibility(View.VISIBLE);
            }
        } else {
            issuesContainer.setVisibility(View.VISIBLE);
            if (emptyState != null) {
                emptyState.setVisibility(View.GONE);
            }
            for (IssueItem issue : issues) {
                addIssueCard(issue);
            }
        }
    }

    /**
     * Adds a single issue card to the container using the issue data from ActivityHolder.
     */
    private void addIssueCard(IssueItem issue) {
        // The parent is passed so the card gets the container's layout params, but it is attached
        // only at the end, after every field is set.
        View cardView = LayoutInflater.from(requireContext())
                .inflate(R.layout.layout_issue_item, issuesContainer, false);

        ImageView icon = cardView.findViewById(R.id.issue_icon);
        TextView title = cardView.findViewById(R.id.issue_title);
        TextView description = cardView.findViewById(R.id.issue_description);
        MaterialButton primaryBtn = cardView.findViewById(R.id.btn_primary_action);
        MaterialButton settingsBtn = cardView.findViewById(R.id.btn_go_to_settings);

        // Set icon
        icon.setImageResource(issue.getIconResId());

        // Set texts
        title.setText(issue.getTitleResId());
        description.setText(issue.getDescriptionResId());

        // Set primary action button
        primaryBtn.setText(issue.getActionButtonTextResId());
        // ClickAction kind 4 carries the issue itself, so one listener class can run the right
        // primary fix for each card.
        primaryBtn.setOnClickListener(new ClickAction(4, this, issue));

        // Show/hide settings button for Shizuku-related issues
        boolean isShizukuIssue = issue.getType() == IssueItem.IssueType.SHIZUKU_SERVICE_NOT_RUNNING
                || issue.getType() == IssueItem.IssueType.SHIZUKU_PERMISSION_NOT_GRANTED
                || issue.getType() == IssueItem.IssueType.SHIZUKU_NOT_INSTALLED;
        // The extra settings button appears only for the three Shizuku issue types; kind 7 routes
        // to the same handler as the other FragmentClickListener buttons.
        if (isShizukuIssue) {
            settingsBtn.setVisibility(View.VISIBLE);
            settingsBtn.setOnClickListener(new FragmentClickListener(this, 7));
        } else {
            settingsBtn.setVisibility(View.GONE);
        }

        issuesContainer.addView(cardView);
    }

    /**
     * Hands the given preferences (or the default ones when null) to a task on the UI thread.
     */
    public final void postPreferenceUpdate(SharedPreferences preferences) {
        // Returns without effect when the fragment is detached, so a late call from a worker
        // thread is dropped.
        if (getActivity() == null) {
            return;
        }
        // A null argument falls back to the default preferences, so the DispatchRunnable never
        // receives null.
        SharedPreferences resolved = preferences == null
                ? PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext) : preferences;
        // DispatchRunnable kind 12 runs on the UI thread with this fragment and the resolved
        // preferences.
        getActivity().runOnUiThread(new DispatchRunnable(12, this, resolved));
    }

    /**
     * Runs after a game-file reset on its worker thread: on the UI thread, re-reads the Shizuku
     * flags from the given preferences, rebuilds the issue list and reports the reset.
     */
    public final void updateStatusUi(SharedPreferences preferences) {
        // The activity is captured once here; the fragment may be detached by the time the posted
        // block runs, hence the second check inside it.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            // Without this check, requireContext in the toast would throw if the fragment left its
            // activity between posting and running.
            if (!isAdded()) {
                return;
            }
            // A null argument means the default preferences, the same fallback
            // postPreferenceUpdate uses.
            SharedPreferences p = preferences != null ? preferences
                    : PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext);
            shizukuEnabled = p.getBoolean(MyApplication.appContext.getString(R.string.kshizuku), false);
            shizukuPermissionGranted = p.getBoolean(MyApplication.appContext.getString(R.string.kgrashizuku), false);
            shizukuServiceRunning = p.getBoolean(MyApplication.appContext.getString(R.string.ksershizuku), false);
            // The issue list is rebuilt after the flags are updated so that the cards match the
            // fresh values, then the toast reports the reset.
            refreshIssueList();
            Toast.makeText(requireContext(), R.string.tofix, Toast.LENGTH_LONG).show();
        });
    }

    /**
     * "Proceed" of the reset-graphics dialog (ButtonClickListener kind 4): removes the stored
     * graphics values of the Basic, Experimental and Miscellaneous screens, so each shows its
     * default again. Game version, access and mode switches stay.
     */
    public final void resetGraphicsSettings(SharedPreferences preferences) {
        // Only the keys listed here are removed. A new graphics preference on those screens is not
        // reset unless its key is added to this array.
        int[] keys = {R.string.kResolution, R.string.kGraphics, R.string.kFps, R.string.kStyle,
                R.string.kShadow, R.string.kShadowlvl, R.string.kShadowres, R.string.key_ShadDis,
                R.string.kMsaa, R.string.kMsaalvl, R.string.kAflvl, R.string.kfxaalvl, R.string.kHdr,
                R.string.kLightMode, R.string.kLightLevel, R.string.kDynamicshad, R.string.kdetailmode,
                R.string.kdetailmodep, R.string.key_ssmooth, R.string.kfssmooth, R.string.kf90,
                R.string.kfpotato, R.string.kfpotatolvl, R.string.kldr, R.string.kswift};
        // The preferences must not be null, since edit is called on them directly.
        SharedPreferences.Editor editor = preferences.edit();
        for (int key : keys) {
            editor.remove(MyApplication.appContext.getString(key));
        }
        // apply writes in the background; screens that read these keys afterwards see the removals
        // at once, because apply updates the in-memory values first.
        editor.apply();
        // The application context is used, so the toast works even when this fragment is no longer
        // attached.
        Toast.makeText(MyApplication.appContext, R.string.trouble_graphics_reset, Toast.LENGTH_SHORT).show();
    }

    // =========================================================
    // Recovery & Actions
    // =========================================================

    /**
     * Opens the Shizuku app, or the shell access screen when that mode is active.
     */
    public final void openShizukuApp() {
        // When the shell access mode is active it takes precedence, and the Shizuku app is never
        // looked up.
        if (ShellAccess.isGltoolMode()) {
            ShellAccess.launchAccessActivity(requireActivity());
            return;
        }
        try {
            Intent intent = requireContext().getPackageManager()
                    .getLaunchIntentForPackage("moe.shizuku.privileged.api");
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launcher entry, which gives the install hint.
            if (intent != null) {
                startActivity(intent);
            } else {
                Toast.makeText(requireContext(),
                        R.string.installshizuku,
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any exception from the lookup or the launch gives the same install hint instead of a
            // crash.
            Toast.makeText(requireContext(),
                    R.string.installshizuku,
                    Toast.LENGTH_SHORT).show();
        }
    }

    // =========================================================
    // Parallel Path Check Infrastructure
    // =========================================================

    /**
     * Builds the commands for the custom, settings and FPS save paths and runs them as one task
     * on the executor, passing {@code latch} to it. The caller is responsible for awaiting the latch.
     */
    public final void runPathChecks(CountDownLatch latch) {
        // Paths to check
        String custom = MyApplication.appContext.getString(R.string.sourceBasePath)
                + getGamePackageName() + MyApplication.appContext.getString(R.string.baseGFXPath)
                + MyApplication.appContext.getString(R.string.userCustom);
        // Each target path is sourceBasePath, then the selected game package, then a directory and
        // a file name, so all three follow the variant chosen by getGamePackageName.
        String settings = MyApplication.appContext.getString(R.string.sourceBasePath)
                + getGamePackageName() + MyApplication.appContext.getString(R.string.baseGFXPath)
                + MyApplication.appContext.getString(R.string.userSettings);
        String fps = MyApplication.appContext.getString(R.string.sourceBasePath)
                + getGamePackageName() + MyApplication.appContext.getString(R.string.baseFPSPath)
                + MyApplication.appContext.getString(R.string.activeSave);
        // The first command prefix is built from resource fragments and ends in a space so that
        // the path follows as its argument.
        String prePrefix = MyApplication.appContext.getString(R.string.rs)
                + MyApplication.appContext.getString(R.string.ms) + " ";
        // joinStrings joins the prefix with each path to form the first command for that file.
        String customPre = StringUtils.joinStrings(prePrefix, custom);

        String settingsPre = StringUtils.joinStrings(prePrefix, settings);
        String fpsPre = StringUtils.joinStrings(prePrefix, fps);

        // The second prefix is also assembled from resource fragments and ends in a space before
        // the path.
        String recreatePrefix = MyApplication.appContext.getString(R.string.ts)
                + MyApplication.appContext.getString(R.string.os)
                + MyApplication.appContext.getString(R.string.us)
                + MyApplication.appContext.getString(R.string.cs)
                + MyApplication.appContext.getString(R.string.hs) + " ";
        // Each second command is the prefix, the path, and then whatever
        // AppHelpers.buildShellCommand produces for that same path.
        String customCmd = StringUtils.concatToBuilder(recreatePrefix, custom).append(AppHelpers.buildShellCommand(custom)).toString();
        String settingsCmd = StringUtils.concatToBuilder(recreatePrefix, settings).append(AppHelpers.buildShellCommand(settings)).toString();
        String fpsCmd = StringUtils.concatToBuilder(recreatePrefix, fps).append(AppHelpers.buildShellCommand(fps)).toString();

        // Only one task is submitted, so the three paths are handled inside that one task and not
        // spread over the pool's threads.
        PathCheckTask checkTask = new PathCheckTask(
                customPre, settingsPre, fpsPre,
                customCmd, settingsCmd, fpsCmd,
                latch);
        executor.execute(checkTask);
    }

    // =========================================================
    // Storage / Version Helpers
    // =========================================================

    public final boolean isGameInstalled() {
        // Created lazily so this check works even before onViewCreated has set the field.
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext);
        }
        // A missing kVersion counts as "6", the global variant.
        String version = prefs.getString(MyApplication.appContext.getString(R.string.kVersion), "6");

        if (version != null) {
            // Each known version maps to one package resource. If that package has no launch
            // intent, a toast names the variant and the package and the method returns false; for
            // example, "7" with the Korean package absent gives false.
            switch (version) {
                case "2":
                    if (MyApplication.appContext.getPackageManager()
                            .getLaunchIntentForPackage(MyApplication.appContext.getString(R.string.chinaPackage)) == null) {
                        Toast.makeText(getActivity(), HeaderFragment.getVariantName() + " (" + MyApplication.appContext.getString(R.string.chinaPackage) + ") " + getString(R.string.invalidVersion), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    break;

                case "5":
                    if (MyApplication.appContext.getPackageManager()
                            .getLaunchIntentForPackage(MyApplication.appContext.getString(R.string.globalbetaPackage)) == null) {
                        Toast.makeText(getActivity(), HeaderFragment.getVariantName() + " (" + MyApplication.appContext.getString(R.string.globalbetaPackage) + ") " + getString(R.string.invalidVersion), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    break;
                case "6":
                    if (MyApplication.appContext.getPackageManager()
                            .getLaunchIntentForPackage(MyApplication.appContext.getString(R.string.globalPackage)) == null) {
                        Toast.makeText(getActivity(), HeaderFragment.getVariantName() + " (" + MyApplication.appContext.getString(R.string.globalPackage) + ") " + getString(R.string.invalidVersion), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    break;
                case "7":
                    if (MyApplication.appContext.getPackageManager()
                            .getLaunchIntentForPackage(MyApplication.appContext.getString(R.string.koreanPackage)) == null) {
                        Toast.makeText(getActivity(), HeaderFragment.getVariantName() + " (" + MyApplication.appContext.getString(R.string.koreanPackage) + ") " + getString(R.string.invalidVersion), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    break;
                case "8":
                    if (MyApplication.appContext.getPackageManager()
                            .getLaunchIntentForPackage(MyApplication.appContext.getString(R.string.vnPackage)) == null) {
                        Toast.makeText(getActivity(), HeaderFragment.getVariantName() + " (" + MyApplication.appContext.getString(R.string.vnPackage) + ") " + getString(R.string.invalidVersion), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    break;
                case "9":
                    if (MyApplication.appContext.getPackageManager()
                            .getLaunchIntentForPackage(MyApplication.appContext.getString(R.string.tawianPackage)) == null) {
                        Toast.makeText(getActivity(), HeaderFragment.getVariantName() + " (" + MyApplication.appContext.getString(R.string.tawianPackage) + ") " + getString(R.string.invalidVersion), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    break;
                case "10":
                    if (MyApplication.appContext.getPackageManager()
                            .getLaunchIntentForPackage(MyApplication.appContext.getString(R.string.globallPackage)) == null) {
                        Toast.makeText(getActivity(), HeaderFragment.getVariantName() + " (" + MyApplication.appContext.getString(R.string.globallPackage) + ") " + getString(R.string.invalidVersion), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    break;
                case "11":
                    if (MyApplication.appContext.getPackageManager()
                            .getLaunchIntentForPackage(MyApplication.appContext.getString(R.string.indiaPackage)) == null) {
                        Toast.makeText(getActivity(), HeaderFragment.getVariantName() + " (" + MyApplication.appContext.getString(R.string.indiaPackage) + ") " + getString(R.string.invalidVersion), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    break;
                case "12":
                    if (MyApplication.appContext.getPackageManager()
                            .getLaunchIntentForPackage(MyApplication.appContext.getString(R.string.flashPackage)) == null) {
                        Toast.makeText(getActivity(), HeaderFragment.getVariantName() + " (" + MyApplication.appContext.getString(R.string.flashPackage) + ") " + getString(R.string.invalidVersion), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    break;
            }
        }
        // true means either the package for the selected variant can be launched, or the version
        // is not one of the listed values.
        return true;
    }

    public final String getBaseUriForVersion() {
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext);
        }
        String baseUri = "";
        // The default here is "4", not the "6" that the other helpers use, but "4" falls to the
        // default case below, which reads the same "com.tencent.ig" entry as "6".
        String version = prefs.getString(MyApplication.appContext.getString(R.string.kVersion), "4");

        // On API 33 and up, a URI is stored per game under a package-name key in the named
        // preferences file; below that, one shared BASEURI value is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (version != null) {
                switch (version) {
                    case "2":
                        // Each case reads the stored string for its literal package name and
                        // returns an empty string when none has been saved.
                        baseUri = MyApplication.appContext.getSharedPreferences("inc.trilokia.pubgfxtool_preferences_free", Context.MODE_PRIVATE).getString("com.tencent.tmgp.pubgmhd", "");
                        break;
                    case "5":
                        baseUri = MyApplication.appContext.getSharedPreferences("inc.trilokia.pubgfxtool_preferences_free", Context.MODE_PRIVATE).getString("com.tencent.igce", "");
                        break;
                    case "6":
                        baseUri = MyApplication.appContext.getSharedPreferences("inc.trilokia.pubgfxtool_preferences_free", Context.MODE_PRIVATE).getString("com.tencent.ig", "");
                        break;
                    case "7":
                        baseUri = MyApplication.appContext.getSharedPreferences("inc.trilokia.pubgfxtool_preferences_free", Context.MODE_PRIVATE).getString("com.pubg.krmobile", "");
                        break;
                    case "8":
                        baseUri = MyApplication.appContext.getSharedPreferences("inc.trilokia.pubgfxtool_preferences_free", Context.MODE_PRIVATE).getString("com.vng.pubgmobile", "");
                        break;
                    case "9":
                        baseUri = MyApplication.appContext.getSharedPreferences("inc.trilokia.pubgfxtool_preferences_free", Context.MODE_PRIVATE).getString("com.rekoo.pubgm", "");
                        break;
                    case "10":
                        baseUri = MyApplication.appContext.getSharedPreferences("inc.trilokia.pubgfxtool_preferences_free", Context.MODE_PRIVATE).getString("com.tencent.iglite", "");
                        break;
                    case "11":
                        baseUri = MyApplication.appContext.getSharedPreferences("inc.trilokia.pubgfxtool_preferences_free", Context.MODE_PRIVATE).getString("com.pubg.imobile", "");
                        break;
                    case "12":
                        baseUri = MyApplication.appContext.getSharedPreferences("inc.trilokia.pubgfxtool_preferences_free", Context.MODE_PRIVATE).getString("com.tencent.igfit", "");
                        break;
                    default:
                        baseUri = MyApplication.appContext.getSharedPreferences("inc.trilokia.pubgfxtool_preferences_free", Context.MODE_PRIVATE).getString("com.tencent.ig", "");
                        break;
                }
            }
        } else {
            // BASEURI is the value onActivityResult writes for the most recently picked folder,
            // whatever the game.
            baseUri = ((SharedPreferences) MainActivity.prefsHelper.prefs).getString("BASEURI", "");
        }
        return baseUri;
    }

    /**
     * Starts from the global package, so a version with no case here, such as "3", still yields a
     * usable package name.
     */
    public final String getGamePackageName() {
        String packageName = MyApplication.appContext.getString(R.string.globalPackage);

        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext);
        }
        // With no stored version this reads "6" and returns the global package; for example, "10"
        // returns the globallPackage resource instead.
        String version = prefs.getString(MyApplication.appContext.getString(R.string.kVersion), "6");

        if (version != null) {
            switch (version) {
                case "2":
                    packageName = MyApplication.appContext.getString(R.string.chinaPackage);
                    break;
                case "5":
                    packageName = MyApplication.appContext.getString(R.string.globalbetaPackage);
                    break;
                case "6":
                    packageName = MyApplication.appContext.getString(R.string.globalPackage);
                    break;
                case "7":
                    packageName = MyApplication.appContext.getString(R.string.koreanPackage);
                    break;
                case "8":
                    packageName = MyApplication.appContext.getString(R.string.vnPackage);
                    break;
                case "9":
                    packageName = MyApplication.appContext.getString(R.string.tawianPackage);
                    break;
                case "10":
                    packageName = MyApplication.appContext.getString(R.string.globallPackage);
                    break;
                case "11":
                    packageName = MyApplication.appContext.getString(R.string.indiaPackage);
                    break;
                case "12":
                    packageName = MyApplication.appContext.getString(R.string.flashPackage);
                    break;
            }
        }
        return packageName;
    }

    public final boolean isStorageLinked() {
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext);
        }
        String version = prefs.getString(MyApplication.appContext.getString(R.string.kVersion), "6");

        // Below API 33 only the general storage-access check counts, and the selected version is
        // ignored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return MainActivity.prefsHelper.hasStorageAccess();
        } else {
            // On API 33 and up, both conditions must hold: the URI saved for the variant contains
            // that variant's package, and hasStorageAccess is true. The single & evaluates
            // hasStorageAccess even when the contains test already failed.
            if (version != null) {
                switch (version) {
                    case "2":
                        if (MyApplication.appContext.getSharedPreferences("inc.trilokia.pubgfxtool_preferences_free", Context.MODE_PRIVATE).getString("com.tencent.tmgp.pubgmhd", "")
                                .contains(MyApplication.appContext.getString(R.string.chinaPackage))
                                & MainActivity.prefsHelper.hasStorageAccess()) {
                            return true;
                        }
                        break;
                    case "5":
                        if (MyApplication.appContext.getSharedPreferences("inc.trilokia.pubgfxtool_preferences_free", Context.MODE_PRIVATE).getString("com.tencent.igce", "")
                                .contains(MyApplication.appContext.getString(R.string.globalbetaPackage))
                                & MainActivity.prefsHelper.hasStorageAccess()) {
                            return true;
                        }
                        break;
                    case "6":
                        if (MyApplication.appContext.getSharedPreferences("inc.trilokia.pubgfxtool_preferences_free", Context.MODE_PRIVATE).getString("com.tencent.ig", "")
                                .contains(MyApplication.appContext.getString(R.string.globalPackage))
                                & MainActivity.prefsHelper.hasStorageAccess()) {
                            return true;
                        }
                        break;
                    case "7":
                        if (MyApplication.appContext.getSharedPreferences("inc.trilokia.pubgfxtool_preferences_free", Context.MODE_PRIVATE).getString("com.pubg.krmobile", "")
                                .contains(MyApplication.appContext.getString(R.string.koreanPackage))
                                & MainActivity.prefsHelper.hasStorageAccess()) {
                            return true;
                        }
                        break;
                    case "8":
                        if (MyApplication.appContext.getSharedPreferences("inc.trilokia.pubgfxtool_preferences_free", Context.MODE_PRIVATE).getString("com.vng.pubgmobile", "")
                                .contains(MyApplication.appContext.getString(R.string.vnPackage))
                                & MainActivity.prefsHelper.hasStorageAccess()) {
                            return true;
                        }
                        break;
                    case "9":
                        if (MyApplication.appContext.getSharedPreferences("inc.trilokia.pubgfxtool_preferences_free", Context.MODE_PRIVATE).getString("com.rekoo.pubgm", "")
                                .contains(MyApplication.appContext.getString(R.string.tawianPackage))
                                & MainActivity.prefsHelper.hasStorageAccess()) {
                            return true;
                        }
                        break;
                    case "10":
                        if (MyApplication.appContext.getSharedPreferences("inc.trilokia.pubgfxtool_preferences_free", Context.MODE_PRIVATE).getString("com.tencent.iglite", "")
                                .contains(MyApplication.appContext.getString(R.string.globallPackage))
                                & MainActivity.prefsHelper.hasStorageAccess()) {
                            return true;
                        }
                        break;
                    case "11":
                        if (MyApplication.appContext.getSharedPreferences("inc.trilokia.pubgfxtool_preferences_free", Context.MODE_PRIVATE).getString("com.pubg.imobile", "")
                                .contains(MyApplication.appContext.getString(R.string.indiaPackage))
                                & MainActivity.prefsHelper.hasStorageAccess()) {
                            return true;
                        }
                        break;
                    case "12":
                        if (MyApplication.appContext.getSharedPreferences("inc.trilokia.pubgfxtool_preferences_free", Context.MODE_PRIVATE).getString("com.tencent.igfit", "")
                                .contains(MyApplication.appContext.getString(R.string.flashPackage))
                                & MainActivity.prefsHelper.hasStorageAccess()) {
                            return true;
                        }
                        break;
                }
            }
            // Reached when the version has no case or either condition failed, so an unknown
            // version is never linked on API 33 and up.
            return false;
        }
    }

    /**
     * Walks or builds a folder chain under a document tree. mode is only tested for null: any
     * non-null value allows missing folders to be created, while null makes the method look up
     * only.
     */
    public static DocumentFile findOrCreateDirectory(DocumentFile parent, String path, String mode) {
        DocumentFile current = parent;
        // Splitting on "/" yields empty parts for leading, trailing or doubled slashes, and those
        // are skipped; for example, "/a//b/" walks a, then b.
        String[] parts = path.split("/");

        for (String part : parts) {
            if (part.isEmpty()) {
                continue;
            }
            DocumentFile next = current.findFile(part);
            // A file with the same name counts as missing, so it leads to a create attempt or to
            // null, never to a descent into the file.
            if (next == null || !next.isDirectory()) {
                if (mode != null) {
                    next = current.createDirectory(part);
                    if (next == null) {
                        // A failed create stops the walk and returns null; folders created earlier
                        // in the same call remain.
                        android.util.Log.e("MainActivity", "Failed to create directory: " + part);
                        return null;
                    }
                } else {
                    android.util.Log.e("MainActivity", "Directory not found: " + part);
                    return null;
                }
            }
            current = next;
        }
        // Returns the last folder in the chain, or parent itself when the path has no non-empty
        // parts.
        return current;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // Only request 42 with a positive result is handled here; every other result goes straight
        // to the superclass call below.
        if (requestCode == 42 && resultCode == Activity.RESULT_OK) {
            Uri treeUri = resultData.getData();
            if (treeUri == null) return;

            // Taking read and write as a persistable grant keeps access to the chosen tree after
            // the app restarts.
            int takeFlags = (Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            requireActivity().getContentResolver()
                    .takePersistableUriPermission(treeUri, takeFlags);

            SharedPreferences.Editor holderEditor = (SharedPreferences.Editor) MainActivity.prefsHelper.editor;
            // The flag is recorded before the URI details, in the same helper store that holds
            // BASEURI.
            holderEditor.putBoolean("STORAGE_PATH_FLAG", true);
            holderEditor.apply();
            // getGamePackageName also initialises prefs itself; here prefs is set before the loop
            // that calls it.
            if (prefs == null) {
                prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext);
            }
            SharedPreferences.Editor gameUriEditor = requireActivity().getSharedPreferences("inc.trilokia.pubgfxtool_preferences_free", Context.MODE_PRIVATE).edit();

            // grantedUris is rebuilt from all persisted grants, not just the new one, so it
            // mirrors what the system currently holds.
            HeaderFragment.grantedUris.clear();
            HeaderFragment.persistedPermissions = requireActivity().getContentResolver().getPersistedUriPermissions();
            for (UriPermission permission : HeaderFragment.persistedPermissions) {
                HeaderFragment.grantedUris.add(permission.getUri());
                // Any persisted URI whose text contains the current game package is saved under
                // that package's key; when several match, the last one in the list wins.
                if (permission.getUri().toString().contains(getGamePackageName())) {
                    gameUriEditor.putString(getGamePackageName(), permission.getUri().toString());
                    gameUriEditor.apply();
                }
            }
            SharedPreferences.Editor baseUriEditor = (SharedPreferences.Editor) MainActivity.prefsHelper.editor;
            // BASEURI is set to the newly picked tree even when it did not match the game package
            // in the loop above.
            baseUriEditor.putString("BASEURI", treeUri.toString());
            baseUriEditor.apply();
        }

        // The superclass call runs for every result, including the one handled above.
        super.onActivityResult(requestCode, resultCode, resultData);
    }

    /**
     * Shows a non-cancelable confirmation dialog with the given message.
     *
     * @param message The informational line (may be empty string).
     */
    public final void showConfirmDialog(String message, boolean fixSAF, boolean fixPermission, boolean fixVersion) {
        // The caller supplies the message; the three flags only decide what the Proceed listener
        // will do.
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireActivity());

        builder.setTitle(R.string.trouble);
        // Non-cancelable, so back presses and outside touches do not close the dialog; the user
        // must choose Proceed or Cancel.
        builder.setCancelable(false);

        builder.setMessage(message);

        // "Proceed"
        builder.setPositiveButton(R.string.proceed,
                new TroubleshootDialogListener(this, fixVersion, fixPermission, fixSAF));

        // "Cancel"
        builder.setNegativeButton(getText(R.string.cancel),
                new DialogClickListener(14));

        Dialog dialog = builder.create();

        // Showing a dialog on a finishing activity can fail with a window error, so the dialog is
        // built but not shown in that case.
        if (!requireActivity().isFinishing()) {
            dialog.show();
        }
    }
}
