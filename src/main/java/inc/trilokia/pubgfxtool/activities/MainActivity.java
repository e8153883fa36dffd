/*
 * Hosts the app's preference screens in a one- or two-pane layout and keeps the toolbar, status
 * chips and floating action menu in step with whichever fragment fills the settings slot.
 * Navigation requests from preferences and fragments all end in showFragment, which picks the
 * container and back-stack rules from twoPane, and updateToolbarState redraws the chrome after
 * each change. onCreate must run before onResume, because it sets the static prefsHelper that
 * onResume reads for launch counters and prompt scheduling. onResume also runs the Play in-app
 * update check, and when that flow fails or is cancelled, checkForUpdate falls back to a version
 * stored in preferences or a background check task.
 */
package inc.trilokia.pubgfxtool.activities;

import app.core.AdConfigManager;
import app.core.ActivityFragmentCheck;
import app.core.ActivityHolder;
import app.core.BackStackListener;
import app.core.BillingManager;
import app.core.ClickHandler;
import app.core.DialogButtonListener;
import app.core.DispatchRunnable;
import app.core.ExitAnimationListener;
import app.core.ExitDialogListener;
import app.core.FabClickListener;
import core.FragmentLifecycleLogger;
import core.InstallStateListener;
import app.core.IntegrityChecker;
import core.UpdateCheckHelper;
import core.PromoGate;
import core.PromptFlags;
import app.core.ShellAccess;
import app.core.StartupTask;
import app.core.TaskRunnable;
import app.core.TaskRunner2;
import core.UpdateCheckTask;
import core.UpdateClickListener;
import core.UpdateRequest;
import core.UpdateResultListener;
import app.core.ViewActionRunnable;
import core.DelayedRunnable;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.chip.Chip;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;

import inc.trilokia.pubgfxtool.ads.AdsManager;
import inc.trilokia.pubgfxtool.free.R;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * Main settings activity with in-app update support,
 * falling back to a custom update dialog.
 */
public class MainActivity extends AppCompatActivity implements
        PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {

    /**
     * Set once in onCreate from whether the inflated layout has detail_pane. It decides whether
     * navigation replaces the settings slot or the detail_container.
     */
    public boolean twoPane = false;
    /**
     * Static, so it is shared by every instance. onCreate reassigns it on each creation.
     */
    public static ActionBar supportActionBar;
    /**
     * Cleared by collapseFabMenu, and by updateToolbarState when it hides the main FAB together
     * with its menu.
     */
    public boolean menuOpen = false;

    // Update support fields
    public AppUpdateManager updateManager;
    /**
     * Registered only when onResume creates the manager, and unregistered in onDestroy.
     */
    public InstallStateListener updateListener;
    /**
     * Raised just before the flexible update flow is requested, and lowered again only when
     * starting it throws.
     */
    public boolean updateInProgress = false;
    /**
     * Per-instance guard, so the 3 s delayed startup runnable is posted on the first onResume of
     * each activity instance only.
     */
    public boolean startupChecked = false;

    /**
     * Reset to 0 whenever the upgrade chip cycler starts or stops, so each visit to the header
     * starts again from upgradeLabels[0].
     */
    public int upgradeTextIndex = 0;
    /**
     * Non-null exactly while the upgrade chip cycler is scheduled. updateToolbarState uses it as
     * the "already running" flag, so a second cycler is never started.
     */
    public Handler handler;
    public TaskRunner2 upgradeCycler;
    /**
     * Entry 0 is set directly when the cycler starts. The cycler then takes over after its first
     * 3000 ms delay.
     */
    public final String[] upgradeLabels = {
            "Upgrade",
            "No Ads",
            "Zero Lag",
            "165 FPS",
            "4K Graphics",
            "Anti-Aliasing",
            "Ultra Shadows",
            "HW Acceleration",
            "Potato Graphics",
            "Best Settings"
    };
    /**
     * Once true, neither the community prompt nor the ActivityFragmentCheck chain is scheduled
     * again by this instance, even on later resumes.
     */
    public boolean communityPromptShown = false;

    /**
     * Precondition: context must be an Activity, because it is cast to check isFinishing. The
     * dialog cannot be cancelled and offers only the update button, which gets the download url.
     * It is built in every case but shown only while the activity is not finishing.
     */
    public static void showUpdateDialog(Context context, String url, String notes) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        builder.setTitle(R.string.tUpdate);
        builder.setCancelable(false);
        builder.setMessage(notes);
        builder.setPositiveButton(R.string.update, new UpdateClickListener(context, url));
        AlertDialog alertDialog = builder.create();

        if (!(((Activity) context).isFinishing())) {
            alertDialog.show();
        }

    }
    /**
     * Static and created in onCreate. onResume relies on it being set already, and reads and
     * writes its prefs and editor for counters and prompt state.
     */
    public static ActivityHolder prefsHelper;

    /**
     * Returns without effect when the fragment is detached, since a null activity fails the
     * instanceof check. In two-pane mode the text goes into the detail header views, and the
     * subtitle row is hidden when the subtitle is null or empty. In single-pane mode the action
     * bar gets the text and shows the up arrow.
     */
    public static void setFragmentTitle(Fragment fragment, String title, String subtitle) {
        Activity activity = fragment.getActivity();
        if (!(activity instanceof MainActivity)) return;
        MainActivity act = (MainActivity) activity;

        if (act.twoPane) {
            View detailHeader = act.findViewById(R.id.detail_header);
            TextView titleView = act.findViewById(R.id.detail_title);
            TextView subtitleView = act.findViewById(R.id.detail_subtitle);
            if (titleView != null) titleView.setText(title);
            if (subtitleView != null) {
                subtitleView.setText(subtitle);
                subtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
            }
            if (detailHeader != null) {
                detailHeader.setVisibility(View.VISIBLE);
            }
        } else {
            ActionBar actionBar = act.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setTitle(title);
                actionBar.setSubtitle(subtitle);
            }
        }
    }

    /**
     * Navigating from the header fragment passes fromHeader true. In two-pane mode that replaces
     * the whole detail stack rather than stacking on it.
     */
    public static void openFragment(Fragment current, Fragment next) {
        Activity activity = current.getActivity();
        if (!(activity instanceof MainActivity)) return;
        boolean currentIsHeader = current instanceof HeaderFragment;
        ((MainActivity) activity).showFragment(next, currentIsHeader);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Edge-to-edge is enabled before super.onCreate so the window flags are in place before
        // any content is attached.
        EdgeToEdge.enable(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        // Has to follow setContentView, because the check looks for a view in the freshly inflated
        // layout.
        twoPane = findViewById(R.id.detail_pane) != null;

        // Toolbar setup
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ViewCompat.setOnApplyWindowInsetsListener(
                toolbar,
                new ExitAnimationListener(0)
        );

        // versionCode stays 0 if the package lookup fails. checkForUpdate would then treat any
        // stored AVAILABLE_VERSION above 0 as newer.
        try {
            PackageInfo pInfo =
                    getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // On first creation the header list fills the settings slot. On recreation the
        // FragmentManager has already restored its own fragments, so nothing is added here.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.settings, new HeaderFragment())
                    .commit();
        } else {
            // After a configuration change the layout may have switched panes. A non-header
            // fragment in settings on a two-pane layout came from single-pane mode. A fragment
            // recorded for detail_container on a single-pane layout came from two-pane mode.
            FragmentManager fm = getSupportFragmentManager();
            Fragment settingsFrag = fm.findFragmentById(R.id.settings);
            Fragment detailFrag =
                    fm.findFragmentById(R.id.detail_container);

            // Move a fragment left over from the other layout into the current one
            Fragment restoredFragment = null;
            if (twoPane && settingsFrag != null
                    && !(settingsFrag instanceof HeaderFragment)) {
                restoredFragment = settingsFrag;
            } else if (!twoPane && detailFrag != null) {
                restoredFragment = detailFrag;
            }

            if (restoredFragment != null) {
                // Class name and arguments are captured first, because popping the back stack
                // below removes the restored instance.
                String fragName = restoredFragment.getClass().getName();
                Bundle fragArgs = restoredFragment.getArguments();
                // Clears every back-stack entry, so no transaction from the old layout survives
                // into the new one.
                fm.popBackStackImmediate(null,
                        FragmentManager.POP_BACK_STACK_INCLUSIVE);

                FragmentManager freshFm = getSupportFragmentManager();

                Fragment settingsNow = freshFm.findFragmentById(R.id.settings);

                // commitNow puts the header in place at once, so it is in the settings slot before
                // showFragment adds the detail fragment.
                if (!(settingsNow instanceof HeaderFragment)) {
                    freshFm.beginTransaction()
                            .replace(R.id.settings, new HeaderFragment())
                            .commitNow();
                }

                androidx.fragment.app.FragmentFactory factory =
                        fm.getFragmentFactory();
                // A fresh instance is built through the FragmentFactory. The arguments are copied
                // into a new Bundle rather than sharing the old fragment's one.
                Fragment newFragment =
                        factory.instantiate(getClassLoader(), fragName);
                if (fragArgs != null) {
                    newFragment.setArguments(new Bundle(fragArgs));
                }
                // fromHeader is true, so in two-pane mode the fragment becomes the single "detail"
                // entry. In single-pane mode it is pushed over the header with a back-stack entry.
                showFragment(newFragment, true);
            }
        }

        ExecutorService promoExecutor = AdConfigManager.executor;
        Context applicationContext = getApplicationContext();
        if (PromoGate.isAllowed(applicationContext)) {
            Context appContext = applicationContext.getApplicationContext();
            AdConfigManager cfgMgr = AdConfigManager.getInstance(appContext);
            if (cfgMgr.enabled) {
                new Handler(Looper.getMainLooper()).post(new DispatchRunnable(9, cfgMgr, appContext));
            }
            // Refresh the promo config once the fetch interval has passed
            if (System.currentTimeMillis() - applicationContext.getApplicationContext()
                    .getSharedPreferences("promo_config", Context.MODE_PRIVATE).getLong("fetched_at", 0L)
                    >= AdConfigManager.fetchInterval) {
                StartupTask fetchTask = new StartupTask(applicationContext, 6);
                AdConfigManager.executor.execute(fetchTask);
            }
        }
        BillingManager.init(this);

        try {
            // Looked up by reflection. Any exception, including a missing method, is caught and
            // printed, so startup continues without it.
            AdsManager.class.getMethod("initialize", Activity.class).invoke(null, this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The second argument registers the callbacks recursively, so child fragments are reported
        // as well.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                new FragmentLifecycleLogger(),
                true
        );
        getSupportFragmentManager().addOnBackStackChangedListener(
                new BackStackListener(this)
        );

        supportActionBar = getSupportActionBar();
        updateToolbarState();

        // This reads the title before the next block overwrites it with app_name. The up arrow is
        // shown only in single-pane mode, and only when a title other than the app name is already
        // present.
        if (supportActionBar != null) {
            if (supportActionBar.getTitle() != null &&
                    !supportActionBar.getTitle().equals(
                            getString(R.string.app_name)
                    )) {
                supportActionBar.setDisplayHomeAsUpEnabled(!twoPane);
            } else {
                supportActionBar.setDisplayHomeAsUpEnabled(false);
            }
        }

        if (supportActionBar != null) {
            supportActionBar.setTitle(R.string.app_name);
            try {
                PackageInfo pInfo =
                        getPackageManager().getPackageInfo(
                                getPackageName(), 0
                        );
                // The onResume call to updateToolbarState later replaces this subtitle with
                // whatever the current fragment calls for.
                supportActionBar.setSubtitle("v" + pInfo.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        prefsHelper = new ActivityHolder(
                this,
                19
        );
        prefsHelper.sync();

        // Each menu button gets its own FabClickListener with a distinct code from 0 to 4. The
        // main FAB is wired only if the menu container exists. The other buttons are wired even
        // when fab or the container is null, and those nulls are passed on.
        FloatingActionButton fab = findViewById(R.id.fab_main);
        View fabMenuContainer = findViewById(R.id.fab_menu_container);
        View fabApply = findViewById(R.id.fab_apply_action);
        View fabForceApply = findViewById(R.id.fab_force_apply);
        View fabRate = findViewById(R.id.fab_rate);
        View fabHelp = findViewById(R.id.fab_help);

        if (fab != null && fabMenuContainer != null) {
            fab.setOnClickListener(
                    new FabClickListener(
                            this, fab, fabMenuContainer, 0
                    )
            );
        }
        if (fabApply != null) {
            fabApply.setOnClickListener(
                    new FabClickListener(
                            this, fab, fabMenuContainer, 1
                    )
            );
        }
        if (fabForceApply != null) {
            fabForceApply.setOnClickListener(
                    new FabClickListener(
                            this, fab, fabMenuContainer, 2
                    )
            );
        }
        if (fabRate != null) {
            fabRate.setOnClickListener(
                    new FabClickListener(
                            this, fab, fabMenuContainer, 3
                    )
            );
        }
        if (fabHelp != null) {
            fabHelp.setOnClickListener(
                    new FabClickListener(
                            this, fab, fabMenuContainer, 4
                    )
            );
        }

    }

    /**
     * Resets the open flag at once, so state is correct even while the animation runs. It then
     * rotates the FAB back to 0 and fades and slides the container by 20 px. The final step is
     * left to the ViewActionRunnable end action.
     */
    public final void collapseFabMenu(View fabMenuContainer,
                                      FloatingActionButton fab) {
        menuOpen = false;
        fab.animate().rotation(0f);
        fabMenuContainer.animate()
                .alpha(0f)
                .translationY(20f)
                .withEndAction(
                        new ViewActionRunnable(
                                fabMenuContainer,
                                3
                        )
                );
    }

    /**
     * Filled from the package info in onCreate and compared against AVAILABLE_VERSION in
     * checkForUpdate.
     */
    public int versionCode;

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregister update listener
        if (updateManager != null && updateListener != null) {
            // Matches the registration done in onResume, so the install listener does not outlive
            // this activity.
            updateManager.unregisterListener(updateListener);
        }
        if (handler != null) {
            // Pending upgrade-chip callbacks are removed, so the cycler cannot run against a
            // destroyed activity.
            handler.removeCallbacks(upgradeCycler);
            handler = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        prefsHelper.sync();
        ActivityHolder helper = prefsHelper;
        // The counter rises on every resume, not only on cold starts. Returning from another app
        // three times after a fresh install gives APP_OPEN_COUNT 3.
        int appOpenCount = ((SharedPreferences) helper.prefs).getInt("APP_OPEN_COUNT", 0) + 1;
        SharedPreferences.Editor editor = (SharedPreferences.Editor) helper.editor;
        editor.putInt("APP_OPEN_COUNT", appOpenCount);
        // The first-open timestamp is written once, on the first resume whose stored value is
        // still 0. It anchors the one-day delay of the first community prompt.
        if (((SharedPreferences) helper.prefs).getLong("COMMUNITY_PROMPT_FIRST_OPEN", 0L) == 0L) {
            editor.putLong("COMMUNITY_PROMPT_FIRST_OPEN", System.currentTimeMillis());
        }
        editor.apply();
        // Counts resumes since the prompt was last shown. It is reset to 0 when the prompt fires,
        // and needs to reach 3 again before the weekly repeat.
        int launchesSincePrompt = ((SharedPreferences) helper.prefs).getInt("launches_since_prompt", 0) + 1;
        SharedPreferences.Editor launchEditor = (SharedPreferences.Editor) helper.editor;
        launchEditor.putInt("launches_since_prompt", launchesSincePrompt);
        launchEditor.apply();

        // Re-query update info for an existing manager
        if (updateManager != null) {
            // From the second resume on, this extra query is issued as well as the one below, so
            // two update-info requests run on each later resume.
            Task<AppUpdateInfo> infoTask = updateManager.getAppUpdateInfo();
            UpdateResultListener resultListener = new UpdateResultListener(this, 0);
            infoTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, resultListener);
        }

        if (updateManager == null) {
            // The application context is used when available so the manager does not hold this
            // activity.
            Context appContext = getApplicationContext();
            // Created on the first resume only. The install-state listener is attached at the same
            // time, so the two share one lifetime.
            updateManager = AppUpdateManagerFactory.create(appContext == null ? this : appContext);

            // Setup update listener
            updateListener = new InstallStateListener(this);
            updateManager.registerListener(updateListener);
        }

        // Check for updates
        Task<AppUpdateInfo> updateTask = updateManager.getAppUpdateInfo();
        Executor mainThread = TaskExecutors.MAIN_THREAD;
        // Both callbacks are delivered on the main thread, since the listeners touch activity UI.
        // Codes 4 and 1 select success and failure handling.
        updateTask.addOnSuccessListener(mainThread, new UpdateResultListener(this, 4));
        updateTask.addOnFailureListener(mainThread, new UpdateResultListener(this, 1));

        updateToolbarState();

        // community prompt chain: first after a day and 3 opens, then weekly after 3 launches
        if (!communityPromptShown) {
            SharedPreferences prefs = (SharedPreferences) prefsHelper.prefs;
            if (!prefs.getBoolean("COMMUNITY_PROMPT_DISMISSED", false)) {
                long lastShown = prefs.getLong("COMMUNITY_PROMPT_LAST_SHOWN", 0L);
                int launches = prefs.getInt("launches_since_prompt", 0);
                boolean promptDue;
                // The first prompt needs a stored first open at least a day (86,400,000 ms) ago
                // and at least 3 opens. For example, a first open at noon with 3 resumes becomes
                // due at noon the next day.
                if (lastShown == 0L) {
                    long firstOpen = prefs.getLong("COMMUNITY_PROMPT_FIRST_OPEN", 0L);
                    promptDue = firstOpen != 0L
                            && System.currentTimeMillis() - firstOpen >= 86400000L
                            && prefs.getInt("APP_OPEN_COUNT", 0) >= 3;
                } else {
                    // After any earlier showing, the prompt needs a week (604,800,000 ms) since it
                    // was last shown and at least 3 resumes since then. Two resumes eight days
                    // later are not enough, and a third makes it due.
                    promptDue = System.currentTimeMillis() - lastShown >= 604800000L
                            && launches >= 3;
                }
                if (promptDue) {
                    communityPromptShown = true;
                    long now = System.currentTimeMillis();
                    // The time is recorded and the counter reset before the dialog is posted.
                    // Leaving within the 1.5 s delay still counts as shown, so the next showing is
                    // pushed back a full week.
                    SharedPreferences.Editor shownEditor = (SharedPreferences.Editor) prefsHelper.editor;
                    shownEditor.putLong("COMMUNITY_PROMPT_LAST_SHOWN", now);
                    shownEditor.apply();
                    SharedPreferences.Editor resetEditor = (SharedPreferences.Editor) prefsHelper.editor;
                    resetEditor.putInt("launches_since_prompt", 0);
                    resetEditor.apply();
                    new Handler(Looper.getMainLooper()).postDelayed(new DelayedRunnable(this, 1), 1500L);
                }
            }
        }

        // Runs only when no community prompt was scheduled by this instance, so at most one of the
        // two prompts is queued. It also needs prompts not globally skipped, a non-premium user,
        // and the config's enabled and promptReady flags, and fires after 2.5 s.
        if (!communityPromptShown) {
            ActivityFragmentCheck chain = new ActivityFragmentCheck(this);
            if (!PromptFlags.skipPrompts && !BillingManager.isPremium(this)) {
                AdConfigManager cfgMgr = AdConfigManager.getInstance(this);
                // Only trigger the chain if the master switch is on
                // and a prompt is actually ready to show.
                if (cfgMgr.enabled && cfgMgr.promptReady) {
                    new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(this, chain, cfgMgr, 4), 2500L);
                }
            }
        }
        // Run the delayed startup task only once
        if (!startupChecked) {
            startupChecked = true;
            // A recreated activity is a new instance with startupChecked false, so it posts this
            // runnable again.
            new Handler(Looper.getMainLooper()).postDelayed(new DelayedRunnable(this, 0), 3000L);
        }
    }

    @Override
    public final boolean onPreferenceStartFragment(
            PreferenceFragmentCompat caller,
            Preference pref
    ) {
        // A preference without a target fragment is not handled here, and false is returned
        // without navigating.
        String fragName = pref.getFragment();
        if (fragName == null) {
            return false;
        }

        FragmentManager fm = getSupportFragmentManager();
        androidx.fragment.app.FragmentFactory factory =
                fm.getFragmentFactory();
        Fragment frag =
                factory.instantiate(getClassLoader(), fragName);
        // The preference extras become the arguments, so the fragment always receives a bundle,
        // possibly empty. showFragment treats an empty bundle the same as no arguments when it
        // deduplicates header taps.
        frag.setArguments(pref.getExtras());

        boolean fromHeader = caller instanceof HeaderFragment;
        showFragment(frag, fromHeader);

        // In two-pane mode the action bar keeps the app title, and detail titles go through
        // setFragmentTitle into the detail header instead.
        if (!twoPane) {
            setTitle(pref.getTitle());
            if (getSupportActionBar() != null) {
                getSupportActionBar().setSubtitle(null);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }

        return true;
    }

    /**
     * Shows the dialog offered once an update has been downloaded.
     */
    public final void showUpdateDownloadedDialog() {
        // Returns quietly if the activity is going away, since showing a dialog on a finishing
        // window would fail. The dialog cannot be dismissed by back or outside taps, so the user
        // must choose restart or later.
        if (isFinishing() || isDestroyed()) return;
        new MaterialAlertDialogBuilder(this)
                .setTitle(getString(R.string.tUpdate))
                .setMessage(
                        getString(
                                R.string.update_downloaded
                        )
                )
                .setPositiveButton(
                        getString(R.string.restart),
                        new ExitDialogListener(this, 1)
                )
                .setNegativeButton(
                        getString(
                                R.string.install_later
                        ),
                        new DialogButtonListener(
                                3
                        )
                )
                .setCancelable(false)
                .show();
    }

    public final void showFragment(Fragment fragment, boolean fromHeader) {
        // Requests made while finishing, destroyed or after state was saved are dropped silently.
        // Committing after onSaveInstanceState would throw IllegalStateException.
        if (isFinishing() || isDestroyed()) return;
        FragmentManager fm = getSupportFragmentManager();
        if (fm.isStateSaved()) return;

        // Single-pane: the fragment replaces the settings slot with slide animations. An unnamed
        // back-stack entry lets back or up return to the previous screen.
        if (!twoPane) {
            fm.beginTransaction()
                    .setCustomAnimations(
                            R.anim.slide_in_right,
                            R.anim.slide_out_left,
                            R.anim.slide_in_left,
                            R.anim.slide_out_right
                    )
                    .replace(R.id.settings, fragment)
                    .addToBackStack(null)
                    .commit();
        } else {
            if (fromHeader) {
                Fragment current =
                        fm.findFragmentById(R.id.detail_container);
                // Tapping the header entry that is already shown does nothing. For example,
                // BasicFragment showing with empty arguments and another BasicFragment with empty
                // arguments returns here. If either side has non-empty arguments, the replacement
                // goes ahead.
                if (current != null
                        && current.getClass() == fragment.getClass()) {
                    boolean currentEmpty = current.getArguments() == null
                            || current.getArguments().isEmpty();
                    boolean newEmpty = fragment.getArguments() == null
                            || fragment.getArguments().isEmpty();
                    if (currentEmpty && newEmpty) return;
                }
                // Pops every entry above and including the latest "detail" entry, which also
                // removes any nested screens opened inside the detail pane. The pop is queued
                // ahead of the new transaction, so they run in that order.
                fm.popBackStack("detail",
                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
                fm.beginTransaction()
                        .setCustomAnimations(
                                android.R.anim.fade_in,
                                android.R.anim.fade_out,
                                android.R.anim.fade_in,
                                android.R.anim.fade_out
                        )
                        .replace(R.id.detail_container, fragment)
                        .addToBackStack("detail")
                        .commit();
            } else {
                // Navigation from inside the detail pane stacks an unnamed entry on top, so back
                // returns to the previous detail screen. A later header tap removes these entries
                // through the inclusive "detail" pop.
                fm.beginTransaction()
                        .setCustomAnimations(
                                R.anim.slide_in_right,
                                R.anim.slide_out_left,
                                R.anim.slide_in_left,
                                R.anim.slide_out_right
                        )
                        .replace(R.id.detail_container, fragment)
                        .addToBackStack(null)
                        .commit();
            }
        }
    }


    @Override
    public final boolean onSupportNavigateUp() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Returns true when a back-stack entry was popped. Only when the stack is empty does
        // default up navigation take over.
        if (fragmentManager.popBackStackImmediate()) {
            return true; // handled by FragmentManager
        }
        return super.onSupportNavigateUp(); // default up navigation
    }

    public final void updateToolbarState() {

        // In two-pane mode the placeholder shows only while detail_container is empty. The detail
        // header is only hidden here; setFragmentTitle is what makes it visible.
        if (twoPane) {
            int detailVisibility =
                    getSupportFragmentManager().findFragmentById(R.id.detail_container) != null ? 1 : 0;

            View detailPlaceholder =
                    findViewById(R.id.detail_placeholder);
            View detailHeader = findViewById(R.id.detail_header);

            if (detailPlaceholder != null) {
                detailPlaceholder.setVisibility(
                        detailVisibility != 0 ? View.GONE
                                : View.VISIBLE
                );
            }
            if (detailHeader != null && detailVisibility == 0) {
                detailHeader.setVisibility(View.GONE);
            }
        }

        ActionBar actionBar = getSupportActionBar();
        // Without an action bar, or with an empty settings slot, the method stops here and leaves
        // chips and FAB as they were.
        if (actionBar == null) return;

        CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.settings);
        if (current == null) return;

        // A fragment type not listed below ends with an empty title and a null subtitle.
        String newTitle = "";
        String newSubtitle = null;

        if (current instanceof BasicFragment) {
            newTitle = getString(R.string.basic_settings);
            newSubtitle = "Customize basic graphics";
        } else if (current instanceof AdvanceFragment) {
            newTitle = getString(R.string.advance_settings);
            newSubtitle = "Customize advance graphics";
        } else if (current instanceof ExperimentalFragment) {
            newTitle = getString(R.string.experimental_settings);
            newSubtitle = "Customize experimental graphics";
        } else if (current instanceof MiscellaneousFragment) {
            newTitle = getString(R.string.miscellaneous_settings);
            newSubtitle = "Customize miscellaneous graphics";
        } else if (current instanceof AboutFragment) {
            newTitle = getString(R.string.aboutHeader);
        } else if (current instanceof HelpFragment) {
            newTitle = getString(R.string.thelp);
        } else if (current instanceof HeaderFragment) {
            newTitle = "PGT";
            try {
                PackageInfo pInfo =
                        getPackageManager().getPackageInfo(
                                getPackageName(), 0
                        );
                String versionName = pInfo.versionName;
                if (versionName != null && versionName.contains("-")) {
                    // Only the part before the first hyphen is kept, then "f" is appended. For
                    // example, versionName "3.2.1-beta" gives the subtitle "3.2.1f".
                    versionName = versionName.split("-")[0];
                }
                newSubtitle = versionName + "f";
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        setTitle(newTitle);
        if (collapsingToolbar != null) {
            collapsingToolbar.setTitle(newTitle);
        }
        actionBar.setSubtitle(newSubtitle);

        Chip versionChip = findViewById(R.id.version_chip);
        if (versionChip != null) {
            // The version chip needs the header fragment, a subtitle from a successful package
            // lookup and a collapsing toolbar in this layout. Otherwise it is hidden.
            boolean show = current instanceof HeaderFragment &&
                    newSubtitle != null &&
                    collapsingToolbar != null;
            if (show) {
                versionChip.setText(newSubtitle);
                versionChip.setVisibility(View.VISIBLE);
            } else {
                versionChip.setVisibility(View.GONE);
            }
        }

        Chip upgradeChip = findViewById(R.id.upgrade_chip);
        if (upgradeChip != null) {
            boolean showUpgrade =
                    current instanceof HeaderFragment;
            if (showUpgrade) {
                upgradeChip.setVisibility(View.VISIBLE);
                upgradeChip.clearAnimation();

                // A cycler starts only when none is scheduled, so repeated calls while on the
                // header do not stack runnables. The first label is shown at once and the cycler's
                // first run comes 3 s later.
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                    upgradeCycler = new TaskRunner2(this, upgradeChip, 9, false);

                    upgradeChip.setText(upgradeLabels[0]);
                    upgradeTextIndex = 0;

                    handler.postDelayed(upgradeCycler, 3000);
                }

                // The click listener is reattached on every call while on the header, replacing
                // the previous one.
                upgradeChip.setOnClickListener(
                        new ClickHandler(this, 1)
                );
            } else {
                upgradeChip.setVisibility(View.GONE);
                upgradeChip.clearAnimation();

                // The alpha is reset as well, so a chip stopped mid-fade comes back fully opaque
                // on the next header visit.
                if (handler != null) {
                    handler.removeCallbacks(upgradeCycler);
                    handler = null;
                    upgradeChip.setAlpha(1f);
                    upgradeTextIndex = 0;
                }
            }
        }

        Chip chipShizuku = findViewById(R.id.chip_shizuku);
        Chip chipSaf = findViewById(R.id.chip_saf);
        Chip chipLegacy = findViewById(R.id.chip_legacy);
        boolean isHeader = current instanceof HeaderFragment;
        // At most one mode chip shows, in priority order: the kshizuku preference, then any
        // persisted document URI permission, then legacy write permission on API 29 or lower. With
        // kshizuku true and persisted URIs present, only chip_shizuku appears.
        if (isHeader) {
            SharedPreferences modePrefs =
                    androidx.preference.PreferenceManager
                            .getDefaultSharedPreferences(this);
            boolean isShizuku =
                    modePrefs.getBoolean(getString(R.string.kshizuku), false);
            boolean hasSaf =
                    !getContentResolver()
                            .getPersistedUriPermissions().isEmpty();
            boolean hasLegacy =
                    Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q
                            && ContextCompat
                            .checkSelfPermission(
                                    this,
                                    android.Manifest.permission
                                            .WRITE_EXTERNAL_STORAGE
                            ) == PackageManager
                            .PERMISSION_GRANTED;

            if (isShizuku) {
                if (chipShizuku != null) {
                    // The label switches on ShellAccess.isGltoolMode, so the same chip shows
                    // either the gltool text or the shizuku_mode text.
                    chipShizuku.setText(
                            ShellAccess.isGltoolMode()
                                    ? R.string.gltool_mode_chip
                                    : R.string.shizuku_mode
                    );
                    chipShizuku.setVisibility(View.VISIBLE);
                }
                if (chipSaf != null)
                    chipSaf.setVisibility(View.GONE);
                if (chipLegacy != null)
                    chipLegacy.setVisibility(View.GONE);
            } else if (hasSaf) {
                if (chipShizuku != null)
                    chipShizuku.setVisibility(View.GONE);
                if (chipSaf != null) {
                    chipSaf.setText(R.string.saf_mode);
                    chipSaf.setVisibility(View.VISIBLE);
                }
                if (chipLegacy != null)
                    chipLegacy.setVisibility(View.GONE);
            } else if (hasLegacy) {
                if (chipShizuku != null)
                    chipShizuku.setVisibility(View.GONE);
                if (chipSaf != null)
                    chipSaf.setVisibility(View.GONE);
                if (chipLegacy != null) {
                    chipLegacy.setText(R.string.legacy_mode);
                    chipLegacy.setVisibility(View.VISIBLE);
                }
            } else {
                // No permissions granted yet - hide all chips
                if (chipShizuku != null)
                    chipShizuku.setVisibility(View.GONE);
                if (chipSaf != null)
                    chipSaf.setVisibility(View.GONE);
                if (chipLegacy != null)
                    chipLegacy.setVisibility(View.GONE);
            }
        } else {
            if (chipShizuku != null)
                chipShizuku.setVisibility(View.GONE);
            if (chipSaf != null) chipSaf.setVisibility(View.GONE);
            if (chipLegacy != null)
                chipLegacy.setVisibility(View.GONE);
        }

        View fabMain = findViewById(R.id.fab_main);
        View fabMenuContainer = findViewById(R.id.fab_menu_container);
        if (fabMain != null) {
            // The main FAB shows only on the header screen and only when
            // IntegrityChecker.quickCheck passes. Hiding it also closes the menu and resets its
            // flag and rotation, but only when the menu container exists.
            boolean integrityOk = IntegrityChecker.quickCheck();
            boolean shouldShowFab = isHeader && integrityOk;
            if (shouldShowFab) {
                fabMain.setVisibility(View.VISIBLE);
            } else {
                fabMain.setVisibility(View.GONE);
                if (fabMenuContainer != null) {
                    fabMenuContainer.setVisibility(View.GONE);
                    menuOpen = false;
                    fabMain.setRotation(0f);
                }
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode,
                                       int resultCode,
                                       Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) { // 101 is our manual flow code
            // Any result other than RESULT_OK from the in-app update flow, whether cancelled or
            // failed, falls back to the stored or background update check.
            if (resultCode != RESULT_OK) {
                // Flow cancelled or failed
                checkForUpdate();
            }
        }
    }

    /**
     * The cached AVAILABLE_VERSION defaults to 0, so with nothing stored the background check
     * always runs. With versionCode 40 and AVAILABLE_VERSION 42 the update dialog shows instead,
     * using UPDATE_URL and RELEASE_NOTE, which default to empty strings.
     */
    public final void checkForUpdate() {
        ActivityHolder helper = new ActivityHolder(this, 19);
        int latestVersion = ((SharedPreferences) helper.prefs).getInt("AVAILABLE_VERSION", 0);
        if (this.versionCode < latestVersion) {
            showUpdateDialog(
                    this,
                    ((SharedPreferences) helper.prefs).getString("UPDATE_URL", ""),
                    ((SharedPreferences) helper.prefs).getString("RELEASE_NOTE", ""));
        } else {
            // Otherwise an UpdateRequest with mode 6 and the url resource is built. An
            // UpdateCheckTask gets the activity through a WeakReference, the default shared
            // preferences and an UpdateCheckHelper callback before it is executed.
            UpdateRequest request = new UpdateRequest();
            request.context = this;
            request.mode = 6;
            request.url = getString(R.string.url);
            request.callback = new ActivityHolder(this, helper, 13, false);
            Boolean checkEnabled = Boolean.TRUE;
            int mode = request.mode;
            String url = (String) request.url;
            UpdateCheckHelper resultCallback = new UpdateCheckHelper(request, 4);
            UpdateCheckTask task = new UpdateCheckTask();
            task.activityRef = new WeakReference<>(this);
            UpdateCheckHelper prefsWrapper = new UpdateCheckHelper(
                    18, false);
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            prefsWrapper.prefs = defaultSharedPreferences;
            defaultSharedPreferences.edit();
            task.prefsWrapper = prefsWrapper;
            task.checkEnabled = checkEnabled;
            task.mode = mode;
            task.url = url;
            task.callback = resultCallback;
            task.execute(new Void[0]);
        }
    }

    /**
     * Raises updateInProgress before requesting the flexible flow under request code 101, which
     * onActivityResult matches. A null or disallowed info starts nothing. If starting throws, the
     * flag is lowered and checkForUpdate takes over as fallback.
     */
    public final void startUpdateFlow(AppUpdateInfo info) {
        try {
            updateInProgress = true;

            AppUpdateOptions options = AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE);
            // The manager refuses a second flow for the same info object.
            if (info != null && info.isUpdateTypeAllowed(options)) {
                updateManager.startUpdateFlowForResult(info, this, options, 101);
            }

        } catch (Exception e) {
            Log.e("InAppUpdate", "Failed to start update flow: " + e.getMessage());
            updateInProgress = false;
            checkForUpdate();
        }
    }


}
