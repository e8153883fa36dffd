/*
 * Drives the advanced settings screen: a zero-lag switch with two dependent profile lists, and a
 * privileged-access section that works through either Shizuku or a GLTool service under one shared
 * on/off preference. refreshStatus is the central renderer. It reads the stored toggle and mode,
 * probes the Shizuku binder and ShellAccess, saves the probed service state, fills the
 * AccessStepsPreference checklist, and sets switch states, summaries and whether the fix row is
 * enabled. It runs from onCreatePreferences, on every resume and after setShizukuEnabled. A
 * Shizuku callback registered in onCreatePreferences and a PollRunnable loop started by
 * pollShizuku are both torn down in onDestroy.
 */
package inc.trilokia.pubgfxtool.activities;

import app.core.AdvancedPreferenceChangeListener;
import app.core.AppHelper;
import app.core.FilterPredicate;
import app.core.FixClickListener;
import app.core.AlwaysAcceptChangeListener;
import app.core.AccessStep;
import app.core.PollRunnable;
import app.core.PreferenceDividerDecoration;
import app.core.ShellAccess;
import app.core.ShizukuBinder;
import app.core.ShizukuCallback;
import app.core.ShizukuListener;
import app.core.GuideVideoClickListener;
import app.core.StepActionListener;
import app.core.ZerolagChangeListener;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;

import com.google.android.material.snackbar.Snackbar;

import inc.trilokia.pubgfxtool.free.R;
import inc.trilokia.pubgfxtool.other.MyApplication;

public class AdvanceFragment extends PreferenceFragmentCompat {


    /**
     * Found by key in onCreatePreferences; refreshStatus and the setup code use these rows without
     * null checks, so the XML must define every one of them.
     */
    public ListPreference graphProfPref, zeroProfPref;
    public SwitchPreferenceCompat zerolagPref;
    public SwitchPreferenceCompat shizukuModePref;
    public SwitchPreferenceCompat glToolPref;
    public AccessStepsPreference accessStepsPref;
    public Preference shizukuStatsPref;
    public Preference fixShizukuPref;
    public Preference progressPref;
    /**
     * Added to ShizukuBinder.listeners (wrapped in a ShizukuListener) in onCreatePreferences and
     * removed in onDestroy through a FilterPredicate built on this same instance, so it must stay
     * one object for the fragment's lifetime.
     */
    public final ShizukuCallback shizukuListener = new ShizukuCallback(this);
    /**
     * Last probed state, overwritten by each refreshStatus; granted is never true while running is
     * false.
     */
    public boolean shizukuGranted = false;
    public boolean shizukuRunning = false;
    public boolean checkingAccess = false; // shows the checking state in the steps and summaries
    public boolean pollScheduled = false;  // ensures a single polling loop, no matter how many callers
    /**
     * Main-looper handler that carries the delayed poll; onDestroy removes pollRunnable from it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One reused runnable for the delayed poll, so removeCallbacks can cancel it by identity.
     */
    public final PollRunnable pollRunnable = new PollRunnable(this, 2);

    public static String getVariantName(){
        // Reads the stored version code with "4" as the default. Codes without a case, including
        // that default, come back unchanged, while for example "7" becomes "Korean  variant". The
        // method is static and uses MyApplication.appContext, so it needs no attached fragment.
        String variant=PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext)
                .getString(MyApplication.appContext.getString(R.string.kVersion), "4");
        if (variant != null) {
            switch (variant) {
                case "10":
                    variant = "Lite  variant";
                    break;
                case "12":
                    variant = "Flash variant";
                    break;
                case "5":
                    variant = "Global beta";
                    break;
                case "6":
                    variant = "Global  variant";
                    break;
                case "8":
                    variant = "Vietnam  variant";
                    break;
                case "7":
                    variant = "Korean  variant";
                    break;
                case "2":
                    variant = "China variant";
                    break;
                case "11":
                    variant = "India variant";
                    break;
                case "9":
                    variant = "Tawian  variant";
                    break;
            }
        }
        return variant;
    }

    public final String getPackageLabel() {
        // Maps the same stored code to a package-name resource. The default branch handles "4" and
        // any unknown code, so "3" yields globalPackage, and a null read yields an empty string.
        // It needs an attached activity.
        String pkg = PreferenceManager.getDefaultSharedPreferences(requireActivity()).getString(getString(R.string.kVersion), "4");
        if (pkg != null) {
            switch (pkg) {
                case "5":
                    pkg = getString(R.string.globalbetaPackage);
                    break;
                default:
                    pkg = getString(R.string.globalPackage);
                    break;
                case "2":
                    pkg = getString(R.string.chinaPackage);
                    break;
                case "11":
                    pkg = getString(R.string.indiaPackage);
                    break;
                case "8":
                    pkg = getString(R.string.vnPackage);
                    break;
                case "7":
                    pkg = getString(R.string.koreanPackage);
                    break;
                case "10":
                    pkg = getString(R.string.globallPackage);
                    break;
                case "12":
                    pkg = getString(R.string.flashPackage);
                    break;
                case "9":
                    pkg = getString(R.string.tawianPackage);
                    break;
            }
        } else {
            pkg = "";
        }
        return pkg;
    }

    /** Whether the Shizuku/GLTool access toggle is on. */
    public final boolean isShizukuEnabled() {
        // One toggle covers both modes; which mode is active is kept separately by ShellAccess.
        return PreferenceManager.getDefaultSharedPreferences(requireContext())
                .getBoolean(getString(R.string.kshizuku), false);
    }

    /** Starts the polling loop unless one is already scheduled. */
    public final void pollShizuku() {
        if (pollScheduled) return;
        // The flag is raised only when ShellAccess accepts the queued PollRunnable; if it refuses,
        // nothing is posted and a later call tries again.
        if (ShellAccess.queueWhenReady(requireContext(), new PollRunnable(this, 0))) {
            pollScheduled = true;
            // The first delayed poll runs 400 ms later on the main-looper handler.
            handler.postDelayed(pollRunnable, 400);
        }
    }

    /** Recompute and render Shizuku access state, service-component availability, and stats/fix enablement. */
    public final void refreshStatus() {
        boolean enabled = isShizukuEnabled();
        boolean gltool = ShellAccess.isGltoolMode();

        // Shizuku switch: on when access is enabled in Shizuku mode.
        shizukuModePref.setChecked(enabled && !gltool);
        // GLTool switch: on when access is enabled in GLTool mode.
        glToolPref.setChecked(enabled && gltool);

        // Shared Shizuku service state.
        try {
            // Any IllegalStateException from the ping or the grant check resets both flags to
            // false; the grant is checked only when the binder answers.
            shizukuRunning = ShizukuBinder.pingBinder();
            shizukuGranted = shizukuRunning && ShellAccess.isShizukuGranted();
        } catch (IllegalStateException e) {
            e.getMessage();
            shizukuRunning = false;
            shizukuGranted = false;
        }
        // Readiness always depends on the Shizuku binder and grant, in GLTool mode too.
        boolean ready = enabled && shizukuRunning && shizukuGranted;
        // The probed state is saved under its own keys on every refresh.
        PreferenceManager.getDefaultSharedPreferences(requireContext()).edit()
                .putBoolean(getString(R.string.ksershizuku), shizukuRunning)
                .putBoolean(getString(R.string.kgrashizuku), shizukuGranted)
                .apply();

        // The checklist is shown only while access is enabled.
        accessStepsPref.setVisible(enabled);
        if (enabled) {
            CharSequence head = null;
            if (gltool) {
                BaseBundle bundle = ShellAccess.getStatusBundle();
                // GLTool counts as ready only with a non-null status bundle whose "ready" flag is
                // true and no pending deny message.
                boolean gltoolReady = bundle != null && bundle.getBoolean("ready", false)
                        && ShellAccess.denyMessage == null;
                boolean pubgAllowed = ShellAccess.isAllowed();
                boolean gltoolUp = ShellAccess.isReady();
                // Because of short-circuit evaluation, the Wi-Fi debugging check runs only when
                // ShellAccess.isReady() is true.
                boolean wifiOff = gltoolUp && ShellAccess.isWifiDebugOffWifi(requireContext());
                String detail = ShellAccess.denyMessage;
                // Shared action for step 1 (apart from the Wi-Fi case) and step 2; the Wi-Fi and
                // Shizuku steps use StepActionListener with their own codes 1, 2 and 3.
                StepActionListener accessAction = new StepActionListener(this, 0);

                // Step 1: access. Checking, Wi-Fi debugging and a reported problem take precedence.
                AccessStep step1;
                if (checkingAccess) {
                    // While checking, the button is shown disabled.
                    step1 = new AccessStep(false, false,
                            getString(R.string.gl_step_access),
                            getString(R.string.gl_step_access_checking),
                            getString(R.string.gl_step_access_chip),
                            getString(R.string.gl_step_access_btn),
                            false,
                            accessAction);
                } else if (wifiOff) {
                    // The Wi-Fi case gets its own button text and action code 1.
                    step1 = new AccessStep(false, true,
                            getString(R.string.gl_step_access),
                            getString(R.string.gl_step_access_wifi),
                            getString(R.string.gl_step_access_chip),
                            getString(R.string.gl_step_wifi_btn),
                            true,
                            new StepActionListener(this, 1));
                } else if (gltoolUp) {
                    // Service is up but not covered by the Wi-Fi case: the deny message becomes
                    // the subtitle with the fix button, and detail may be null here.
                    step1 = new AccessStep(false, true,
                            getString(R.string.gl_step_access),
                            detail,
                            getString(R.string.gl_step_access_chip),
                            getString(R.string.gl_step_fix_btn),
                            true,
                            accessAction);
                } else {
                    step1 = new AccessStep(gltoolReady, false,
                            getString(R.string.gl_step_access),
                            gltoolReady ? getString(R.string.gl_step_access_done)
                                    : detail != null ? detail
                                    : getString(R.string.gl_step_access_todo),
                            getString(R.string.gl_step_access_chip),
                            getString(R.string.gl_step_access_btn),
                            true,
                            accessAction);
                }

                // Step 2: permission.
                AccessStep step2 = new AccessStep(pubgAllowed, false,
                        getString(R.string.access_step_permission),
                        getString(pubgAllowed ? R.string.gl_step_perm_done : R.string.gl_step_perm_todo),
                        getString(R.string.gl_step_perm_chip),
                        getString(R.string.gl_step_perm_btn),
                        true,
                        accessAction);

                // Header: checking state, or broken access when both are reported.
                if (checkingAccess) head = getString(R.string.access_checking);
                else if (gltoolUp && pubgAllowed)
                    head = getString(R.string.access_broken);
                // A null head lets AccessStepsPreference build the header from the step count;
                // notifyChanged must follow the field writes so the row rebinds with them.
                accessStepsPref.step1 = step1;
                accessStepsPref.step2 = step2;
                accessStepsPref.headerText = head;
                accessStepsPref.notifyChanged();
            } else {
                // Shizuku steps: the service row follows the binder ping and the permission row
                // follows the grant.
                AccessStep step1 = new AccessStep(shizukuRunning, false,
                        getString(R.string.shz_step_service),
                        shizukuRunning
                                ? getString(R.string.shz_step_service_done)
                                : getString(R.string.shz_step_service_todo),
                        getString(R.string.shz_step_service_chip),
                        getString(R.string.shz_step_service_btn),
                        true,
                        new StepActionListener(this, 2));
                // The permission subtitle has three states: granted, running but not granted, and
                // waiting for the service; its button is enabled only while the service runs.
                AccessStep step2 = new AccessStep(shizukuGranted, false,
                        getString(R.string.access_step_permission),
                        shizukuGranted
                                ? getString(R.string.shz_step_perm_done)
                                : shizukuRunning ? getString(R.string.shz_step_perm_todo) : getString(R.string.shz_step_perm_wait),
                        getString(R.string.shz_step_perm_chip),
                        getString(R.string.shz_step_perm_btn),
                        shizukuRunning,
                        new StepActionListener(this, 3));
                accessStepsPref.step1 = step1;
                accessStepsPref.step2 = step2;
                // Cleared so a header left over from GLTool mode does not carry over after
                // switching to Shizuku.
                accessStepsPref.headerText = null;
                accessStepsPref.notifyChanged();
            }
        }

        // The fix row is enabled only when access is fully ready.
        fixShizukuPref.setEnabled(ready);

        // Same row, with the title chosen by mode.
        shizukuStatsPref.setTitle(gltool ? R.string.tguide_gltool : R.string.tguide);

        // Summaries for the two access switches.
        int shizukuSummary;
        // For example, enabled in Shizuku mode but not granted gives access_sum_steps. With the
        // Shizuku app not installed, a live binder still gives shizuku_sum_off, and a dead or
        // throwing one gives shizuku_sum_missing.
        if (enabled && !gltool) {
            shizukuSummary = ready ? R.string.shizuku_sum_active : R.string.access_sum_steps;
        } else if (!ShellAccess.isPackageInstalled(requireContext(), "moe.shizuku.privileged.api")) {
            try {
                shizukuSummary = ShizukuBinder.pingBinder()
                        ? R.string.shizuku_sum_off
                        : R.string.shizuku_sum_missing;
            } catch (Exception e) {
                shizukuSummary = R.string.shizuku_sum_missing;
            }
        } else {
            shizukuSummary = R.string.shizuku_sum_off;
        }
        shizukuModePref.setSummary(shizukuSummary);
        // A missing service package wins over every other state. Otherwise, when enabled in GLTool
        // mode, checking beats active, active beats broken (service up), and the rest show the
        // steps text; any other case shows the installed text.
        glToolPref.setSummary(!ShellAccess.isServicePackageInstalled(requireContext())
                ? R.string.gltool_sum_missing
                : (enabled && gltool
                ? (checkingAccess
                ? R.string.gltool_sum_checking
                : ready
                ? R.string.gltool_sum_active
                : ShellAccess.isReady()
                ? R.string.gltool_sum_broken
                : R.string.access_sum_steps)
                : R.string.gltool_sum_installed));
    }

    /** Stores the access mode when enabling, then saves the toggle and refreshes. */
    public final void setShizukuEnabled(String modeValue, boolean value) {
        // The mode is written only when enabling, so turning access off keeps the last chosen
        // mode. apply() updates the in-memory preferences at once, so refreshStatus already reads
        // the new toggle.
        if (value) ShellAccess.setAccessMode(requireContext(), modeValue);
        PreferenceManager.getDefaultSharedPreferences(requireContext()).edit()
                .putBoolean(getString(R.string.kshizuku), value).apply();
        refreshStatus();
    }

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Inflate first; the lookups below and refreshStatus depend on it.
        setPreferencesFromResource(R.xml.advance_preferences, rootKey);
        // Below API 35 the spacer row is hidden
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            Preference spacer = findPreference("spacer");
            if (spacer != null) spacer.setVisible(false);
        }

        zerolagPref = findPreference(getString(R.string.kZerolag));
        graphProfPref = findPreference(getString(R.string.kGraphprof));
        zeroProfPref = findPreference(getString(R.string.kZeroProf));
        shizukuModePref = findPreference(getString(R.string.kmodeshizuku));
        shizukuStatsPref = findPreference(getString(R.string.kstatshizuku));
        accessStepsPref = findPreference(getString(R.string.kaccesssteps));
        // This registration pairs with the removeIf in onDestroy.
        ShizukuBinder.listeners.add(new ShizukuListener(shizukuListener));
        fixShizukuPref = findPreference(getString(R.string.kfixshizuku));

        glToolPref = findPreference(getString(R.string.kgltool));
        progressPref = findPreference(getString(R.string.kprogresss));

        // No stored access mode yet: pick one.
        if (isShizukuEnabled() && ShellAccess.getAccessMode().isEmpty()) {
            // Runs only when access is on and no mode is stored: GLTool if ShellAccess is not
            // already in Shizuku mode and GLTool is ready, otherwise Shizuku.
            boolean useGltool = !ShellAccess.isShizukuMode() && ShellAccess.isGltoolReady();
            ShellAccess.setAccessMode(requireContext(),
                    useGltool ? "gltool" : "shizuku");
        }

        shizukuStatsPref.setVisible(true);
        shizukuStatsPref.setOnPreferenceClickListener(new GuideVideoClickListener(this));
        shizukuModePref.setOnPreferenceChangeListener(new AdvancedPreferenceChangeListener(this, 0));
        glToolPref.setOnPreferenceChangeListener(new AdvancedPreferenceChangeListener(this, 1));
        // Placed after all the lookups, since refreshStatus dereferences those rows without
        // checks.
        refreshStatus();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Both profile lists are enabled only when zero-lag is stored as on; the warning snackbar
        // additionally needs an existing view.
        if(prefs.getBoolean(getString(R.string.kZerolag), false)){graphProfPref.setEnabled(true); zeroProfPref.setEnabled(true); if (getView() != null) {
            Snackbar.make(getView(), getString(R.string.zerolagwarning), Snackbar.LENGTH_LONG).show();
        }}else {graphProfPref.setEnabled(false); zeroProfPref.setEnabled(false); }
        graphProfPref.setOnPreferenceChangeListener(new AlwaysAcceptChangeListener());
        zerolagPref.setOnPreferenceChangeListener(new ZerolagChangeListener(this, prefs));
        fixShizukuPref.setOnPreferenceClickListener(new FixClickListener(this, prefs));
        // Runs last, after every row's enabled state and listener have been set above.
        AppHelper.applyPreferenceLocks(this);
    }



    @Override
    public final void onDestroy() {
        // Cancels the pending poll on handler, then drops this fragment's callback from the shared
        // listener list before the fragment goes away.
        handler.removeCallbacks(pollRunnable);
        ShizukuBinder.listeners.removeIf(new FilterPredicate(shizukuListener, 2));
        super.onDestroy();
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        if (getListView() != null) {
            while (getListView().getItemDecorationCount() > 0) {
                // Same reset as on the About screen: remove every existing decoration, then add
                // exactly one divider decoration.
                getListView().removeItemDecorationAt(0);}
            getListView().addItemDecoration(new PreferenceDividerDecoration(requireContext()));
            getListView().setBackgroundColor(Color.TRANSPARENT);
            getListView().setVerticalScrollBarEnabled(false);
            getListView().setHorizontalScrollBarEnabled(false); }
        setDivider(null);
        setDividerHeight(0);
        // When the fragment is opened with scroll_to_section set to "shizuku", a PollRunnable with
        // code 3 is posted after 300 ms on a new main-looper handler. This is skipped if the list
        // or the Shizuku switch is missing.
        if (getArguments() != null && "shizuku".equals(getArguments().getString("scroll_to_section"))) {
            if (getListView() != null && shizukuModePref != null) {
                new Handler(Looper.getMainLooper()).postDelayed(new PollRunnable(this, 3), 300);
            }
        }
    }

    @Override
    public final void onPrepareOptionsMenu(@NonNull Menu menu) {
        // Unlike the About screen, this screen leaves the options menu as it is.
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onResume() {
        super.onResume();
        MainActivity.setFragmentTitle(this, getString(R.string.advance_settings), "Customize advance graphics");
        // State is probed again on each resume and then polling starts; pollScheduled keeps
        // repeated resumes from starting a second loop while one is scheduled.
        refreshStatus();
        pollShizuku();

    }

}
