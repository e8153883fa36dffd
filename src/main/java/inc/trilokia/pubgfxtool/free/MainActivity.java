/*
 * Drives a settings screen that rewrites one game variant's config and save files on external
 * storage and then launches that game. SettingsFragment stores the choices in default
 * SharedPreferences. The Apply menu item reads them and calls selectSaveFiles, which points the
 * static userCustomFile, activeSaveFile and logFile at the selected variant. It then runs the
 * apply methods, each turning preference values into encoded key/value pairs written through
 * setCVar, or into a device-profile block written through writeDeviceProfile. These writers
 * resolve their paths from those statics, so selectSaveFiles must run first; other helpers copy
 * bundled assets over saves, kill background processes and copy saves between app-data folders and
 * stored paths.
 */
package inc.trilokia.pubgfxtool.free;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import app.common.prefs.base.BasePreferenceActivity;
import app.common.prefs.base.LanguageStore;
import app.common.prefs.base.WhatsNewOkListener;

import util.storage.files.FileHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Iterator;
import java.util.List;

/**
 * Hosts SettingsFragment as its entire content and answers the options menu. Its instance methods
 * read the default SharedPreferences themselves, so they do not need to be handed the current
 * settings; only the static path fields carry state between them.
 */
public class MainActivity extends BasePreferenceActivity
{
    /**
     * Available memory in MB, captured once in onCreate and never updated. boostMemory subtracts
     * it from a fresh reading, so a reading below this baseline reports zero rather than a
     * negative gain.
     */
    public static long initialAvailableMemoryMb;
    /**
     * Paths relative to external storage for the selected variant's user-custom config and active
     * save. Both start null and are assigned only by selectSaveFiles. userCustomPath and
     * activeSavePath concatenate them as they stand, so a writer called before selectSaveFiles
     * gets a path ending in the text "null".
     */
    public static String userCustomFile, activeSaveFile;
    /**
     * Relative log path, assigned by selectSaveFiles together with the two save paths and used
     * only as the destination in copyLogToStorage.
     */
    public static String logFile;
    /**
     * Created in onCreate. Its preferences decide whether the first-launch folder setup runs and
     * whether the one-time notice dialog is shown.
     */
    public LanguageStore prefsHelper;
    /**
     * Thirteen byte tokens, each written as two uppercase hex digits followed by a space, the same
     * form verifySaveFile produces, so finding them is a plain substring search over the formatted
     * dump. The pattern has no trailing space, so it still matches when its last byte is also the
     * last byte of the file.
     */
    public  String saveHeaderPattern = "04 00 00 00 00 00 00 00 00 06 00 00 00";

    /**
     * Limits the fragments this activity will host to the base PreferenceFragment class and
     * SettingsFragment; the framework refuses any other fragment name passed in.
     */
    @Override
    public boolean isValidFragment(String fragmentName) {

        return PreferenceFragment.class.getName().equals(fragmentName) || SettingsFragment.class.getName().equals(fragmentName);
    }

    /**
     * Counts launches in its own private preferences file and shows a rating dialog once at least
     * three launches are counted and three days have passed since the first recorded launch.
     * Worked example: 3 * 24 * 60 * 60 * 1000 is 259,200,000 ms, which fits in int arithmetic, so
     * a first launch at time T makes the dialog possible from T + 259,200,000 on. Showing the
     * dialog resets the count to zero. Pressing OK sets the don't-show flag, and from then on the
     * method returns at its first check.
     */
    public void showRatePrompt(final Context context) {
        SharedPreferences ratePrefs = context.getSharedPreferences(context.getString(R.string.gkey_apprater), Context.MODE_PRIVATE);

        // Find out number is launch times and exit flowable
        if (ratePrefs.getBoolean(context.getString(R.string.gkey_dontshowagain), false)) { return ; }
        SharedPreferences.Editor editor = ratePrefs.edit();

        // The count goes up on every call that gets past the don't-show check, whether or not a
        // dialog follows. It is persisted by the apply at the end of the method.
        long launchCount = ratePrefs.getLong(context.getString(R.string.gkey_launch_count), 0) + 1;
        editor.putLong(context.getString(R.string.gkey_launch_count), launchCount);

        // Find out the first Launch time
        Long firstLaunchTime = ratePrefs.getLong(context.getString(R.string.gkey_date_firstlaunch), 0);
        // Zero means no launch time was recorded yet, because getLong returns the fallback 0 for
        // an absent key. The current time is stored once here and then reused on every later call,
        // so the three-day window is always measured from the first launch.
        if (firstLaunchTime == 0) {
            firstLaunchTime = System.currentTimeMillis();
            editor.putLong(context.getString(R.string.gkey_date_firstlaunch), firstLaunchTime);
        }

        // Then check and ask for rating
        if (launchCount >= 3 && (System.currentTimeMillis() >= (firstLaunchTime + (3 * 24 * 60 * 60 * 1000)))) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(getString(R.string.rate_it));
            builder.setMessage(context.getString(R.string.like1) + " "  + context.getString(R.string.app_name) + " " + context.getString(R.string.like2));
            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Storing the don't-show flag here is what ends the prompt for good: every
                    // later call returns at the top before touching the counter.
                    if (editor != null) {
                        editor.putBoolean(context.getString(R.string.gkey_dontshowagain), true);
                        editor.apply();
                    }
                    // The flag is written before the store page is opened. The prompt therefore
                    // stays off even when the user leaves the store without rating.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.gfxtool")));

                }
            });

           builder.create().show();
            // Putting the count back to zero means that a dialog closed without OK needs three
            // more counted launches before it shows again. The first-launch time is kept, so the
            // time condition is already met by then.
            editor.putLong(context.getString(R.string.gkey_launch_count), 0);
            editor.apply();
        }
        // Persists the incremented count and, on the first call, the first-launch time when the
        // dialog branch did not run. After the dialog branch it repeats the same persistence.
        editor.apply();
    }
    /**
     * Walks every installed application and asks ActivityManager to kill the background processes
     * of each non-system one. It then reports how much available memory grew against
     * initialAvailableMemoryMb. Worked example: a 900 MB baseline and 1150 MB now give "250 MB
     * memory boosted"; 800 MB now gives 0, because a drop is clamped. Any exception, such as a
     * SecurityException from killBackgroundProcesses when the permission is missing, ends the
     * walk, skips the toast and prints the stack trace.
     */
    public void boostMemory() {
        try {
            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            final PackageManager packageManager = getPackageManager();
            Iterator appIterator = packageManager.getInstalledApplications(0).iterator();
            // The endless loop is left only through the break below, once the iterator is
            // exhausted. The memory reading is therefore taken after every kill request has been
            // issued.
            for (; ; ) {
                if (!appIterator.hasNext()) {
                    long baselineMb = initialAvailableMemoryMb;
                    long availableMb = getAvailableMemoryMb();
                    long boostedMb = 0L;
                    if (availableMb > baselineMb) {
                        boostedMb = availableMb - baselineMb;
                    }
                    Toast.makeText(this, boostedMb + " MB memory boosted", Toast.LENGTH_LONG).show();
                    break;

                }
                ApplicationInfo appInfo = (ApplicationInfo) appIterator.next();
                // System packages are skipped. Every other package is passed to
                // killBackgroundProcesses.
                if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    activityManager.killBackgroundProcesses(appInfo.packageName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Copies the bundled asset game.log byte for byte to the external storage root plus logFile,
     * so selectSaveFiles must already have set logFile. It copies in 1024-byte chunks and writes
     * only as many bytes as each read returned. An existing file at the destination is
     * overwritten. Any failure prints the stack trace and is not reported to the user.
     */
    public final void copyLogToStorage() {
        try {
            InputStream myInput = getAssets().open("game.log");
            String outFileName = Environment.getExternalStorageDirectory().getPath() + logFile;
            FileOutputStream myOutput = new FileOutputStream(outFileName);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) != -1) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
            myInput.close();
            myOutput.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

/**
 * Returns the system's available memory in whole megabytes by dividing the byte count by 1024
 * twice and dropping the remainder. Worked example: 2,147,483,648 bytes gives 2048; 1,572,864,000
 * bytes gives 1500. Any exception yields 0. When that happens during onCreate, 0 becomes the
 * baseline that boostMemory compares against.
 */
public final long getAvailableMemoryMb() {
    try {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        return memoryInfo.availMem / 1024L / 1024L;
    } catch (Exception e) {
    }
    return 0L;
}
    /**
     * Copies a bundled save asset over the active save at most once per reset request, guarded by
     * the IsSaveReset flag in the private "trilokia" preferences. When the key_fFPS option is off,
     * it clears the flag and stops, so a later call with the option on will copy. When the option
     * is on, it copies only if the flag reads false. selectSaveFiles must run first, because
     * copyAssetToSave writes to activeSavePath.
     */
    public void resetSavesIfNeeded() {

        SharedPreferences mainprefs = PreferenceManager.getDefaultSharedPreferences(this);
        final boolean isFFps = mainprefs.getBoolean(getString(R.string.key_fFPS), false);
        SharedPreferences prefs=getSharedPreferences("trilokia", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();

        if (!isFFps) {
            editor.putBoolean("IsSaveReset", false);
            editor.apply(); return;
        }
        // An absent flag counts as already reset. The flag becomes false only through the branch
        // above or through the click listener on the version preference in SettingsFragment.
        if (prefs.getBoolean("IsSaveReset",true)) return;

        String version = mainprefs.getString(getString(R.string.kVersion), "4");
        // Version "2" takes one asset, and versions "3" through "8" all take the other. "1", "9"
        // or any other value copies nothing but still sets the flag below, so no later call
        // retries until the flag is cleared again.
        if (version.equals("2")) {
            //cn
            copyAssetToSave("ce.sav");
        } else if (version.equals("5")) {
            //global beta
            copyAssetToSave("gbe.sav");
        } else if (version.equals("6")) {
            copyAssetToSave("gbe.sav");
        } else if (version.equals("7")) {
            copyAssetToSave("gbe.sav");
        } else if (version.equals("3")) {
            copyAssetToSave("gbe.sav");
        } else if (version.equals("4")) {
            copyAssetToSave("gbe.sav");
        } else if (version.equals("8")) {
            copyAssetToSave("gbe.sav");
        }
        editor.putBoolean("IsSaveReset", true);
        editor.apply();
    }
    /**
     * Puts SettingsFragment in the content area and records the memory baseline. It then runs the
     * rating counter, handles first-launch folder setup and shows a one-time notice. The baseline
     * stored here is the value boostMemory subtracts when the user later runs the game.
     */
    @Override
    public  void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ActionBar ac=getSupportActionBar();
        if (ac != null) ac.setDisplayHomeAsUpEnabled(false);
        // Replacing into android.R.id.content, the activity's own root view, gives the fragment
        // the whole screen without a layout file of its own.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
        initialAvailableMemoryMb = getAvailableMemoryMb();
        showRatePrompt(this);

        prefsHelper = new LanguageStore(this);
        // The flag defaults to true when absent, so prepareSaveDirectories runs on the first
        // start. It runs on every start where the flag still reads true; this class never sets it
        // to false.
        if (prefsHelper.preferences.getBoolean("IsFirstTimeLaunchs", true)) {
            prepareSaveDirectories();
        }
        // The notice cannot be cancelled, so it can only be closed through OK. OK hands the
        // decision to WhatsNewOkListener, which receives its own new LanguageStore instance.
        if (prefsHelper.preferences.getBoolean("IsWhatsNewspetition1", true)) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LanguageStore whatsNewStore = new LanguageStore(this);
            builder.setTitle(getString(R.string.attention));
            builder.setCancelable(false);
            String message = getString(R.string.DDA) + "\n" + "\n" + getString(R.string.note);
           builder.setMessage(message);
            builder.setPositiveButton(getString(R.string.ok),new WhatsNewOkListener(whatsNewStore));
            builder.create().show();

        }
    }

    /**
     * Dispatches menu items by id through separate if statements and always ends by returning the
     * superclass result. The preference values read up front feed only the Apply item's version
     * check and its warning text; each apply method reads the preferences again itself.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        final SharedPreferences mainPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean isZerolag = mainPrefs.getBoolean(getString(R.string.kZerolag), false);
        String version = mainPrefs.getString(getString(R.string.kVersion), "4");
        Boolean isMsaa = mainPrefs.getBoolean(getString(R.string.kMsaa), false);
        String fps = mainPrefs.getString(getString(R.string.kFps), "1");
        String graphics = mainPrefs.getString(getString(R.string.kGraphics), "1");
        String graphicsPreset = mainPrefs.getString(getString(R.string.kGraphprof), "1");

        // Apply first kills the selected game's background processes, for every version including
        // the rejected ones. For versions "1", "3" and "4" it then only shows the mismatch
        // warning. For all others it rewrites the files and offers to launch the game. Any
        // exception in this block is printed and no dialog appears.
        if (id == R.id.apply) {
            try {
                killOtherGameProcesses();
                Dialog dialog;
                if (!version.equals("4") && !version.equals("3") && !version.equals("1")) {
                    // In zero-lag mode the graphics preset drives everything. applyGraphicsPreset
                    // writes the device profile and the four keys that applyFps would otherwise
                    // set, so applyFps and the per-feature methods are skipped. selectSaveFiles
                    // comes first in both branches because every later step resolves its paths
                    // from the statics it sets.
                    if (isZerolag) {
                        selectSaveFiles();
                        resetSavesIfNeeded();
                        // applyGraphicsPreset runs before the other setCVar writers because
                        // writeDeviceProfile replaces everything before its marker in the
                        // user-custom file. An entry set earlier in that region would be dropped
                        // by the rewrite.
                        applyGraphicsPreset();
                        applyResolution();
                        applyStyle();
                    } else {
                        selectSaveFiles();
                        // The same ordering holds in this branch: the device-profile rewrite comes
                        // before every method that edits entries through setCVar.
                        applyGraphicsProfile();
                        applyResolution();
                        // resetSavesIfNeeded touches only the active save, not the user-custom
                        // file, so its position among the setCVar writers does not change their
                        // results. Later, applyFps may replace that same save again through
                        // verifySaveFile.
                        resetSavesIfNeeded();
                        applyFps();
                        applyStyle();
                        applyShadows();
                        applyMsaaSettings();
                        applyDetailMode();
                        applyRenderMode();
                    }
                    // The log copy uses logFile, which selectSaveFiles set at the start of this
                    // branch.
                    copyLogToStorage();
                    String warn = getString(R.string.warn);
                    // Each warning piece is either a resource string or empty, so the body is a
                    // plain concatenation in a fixed order. Worked example: fps "4", graphics "2",
                    // preset "8" and MSAA off give warn + warn7 + warn4 + warn6 + sapply. Preset
                    // "8" alone is enough to add warn4, even outside zero-lag mode.
                    String fpsWarn = (fps.equals("3") || fps.equals("4") || fps.equals("5")) ? getString(R.string.warn7) : "";
                    String graphicsWarn = (graphics.equals("4") || graphics.equals("3") || graphicsPreset.equals("4")
                            || graphicsPreset.equals("8") || graphicsPreset.equals("3") || graphicsPreset.equals("7"))
                            ? getString(R.string.warn4) : "";
                    String msaaWarn = isMsaa ? getString(R.string.warn3) : "";
                    String generalWarn = getString(R.string.warn6);
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.tapply);
                    builder.setCancelable(false);
                    String body = warn + fpsWarn + graphicsWarn + msaaWarn + generalWarn + getString(R.string.sapply);
                    builder.setMessage(body);
                    // Run optionally frees memory, then looks up the launch intent for the package
                    // that matches the version read at click time. getLaunchIntentForPackage
                    // returns null when the package is not installed or has no launcher entry. In
                    // that case a warning is shown, its text chosen by the same mapping: version
                    // "9" shares its text with "8", and unmapped values use the generic mismatch
                    // text.
                    builder.setPositiveButton(R.string.run, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mainPrefs.getBoolean(getString(R.string.kBoost), false)) {
                                boostMemory();
                            }
                            String selectedVersion = mainPrefs.getString(getString(R.string.kVersion), "4");
                            Intent game = null;
                            int mismatchText;
                            switch (selectedVersion) {
                                case "1":
                                case "4":
                                case "6":
                                    game = getPackageManager().getLaunchIntentForPackage(getString(R.string.globalPackage));
                                    mismatchText = R.string.variantMismatchg;
                                    break;
                                case "2":
                                    game = getPackageManager().getLaunchIntentForPackage(getString(R.string.chinaPackage));
                                    mismatchText = R.string.variantMismatchc;
                                    break;
                                case "3":
                                case "7":
                                    game = getPackageManager().getLaunchIntentForPackage(getString(R.string.koreanPackage));
                                    mismatchText = R.string.variantMismatchk;
                                    break;
                                case "5":
                                    game = getPackageManager().getLaunchIntentForPackage(getString(R.string.globalbetaPackage));
                                    mismatchText = R.string.variantMismatchgb;
                                    break;
                                case "8":
                                    game = getPackageManager().getLaunchIntentForPackage(getString(R.string.vnPackage));
                                    mismatchText = R.string.variantMismatchv;
                                    break;
                                case "9":
                                    game = getPackageManager().getLaunchIntentForPackage(getString(R.string.tawianPackage));
                                    mismatchText = R.string.variantMismatchv;
                                    break;
                                default:
                                    mismatchText = R.string.mismatchWarning;
                                    break;
                            }
                            // Returning right after startActivity keeps the mismatch dialog from
                            // appearing when a launch intent exists.
                            if (game != null) {
                                startActivity(game);
                                return;
                            }
                            // Warn when the selected game can't be launched
                            AlertDialog.Builder mismatch = new AlertDialog.Builder(MainActivity.this);
                            mismatch.setTitle(getString(R.string.attention));
                            mismatch.setCancelable(false);
                            mismatch.setMessage(getString(mismatchText));
                            mismatch.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            mismatch.create().show();
                        }
                    });
                    builder.setNegativeButton(getText(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    dialog = builder.create();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getString(R.string.attention));
                    builder.setCancelable(false);
                    builder.setMessage(getString(R.string.mismatchWarning));
                    builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    dialog = builder.create();
                }
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Share, rate, market, feedback, license and EULA are handled independently of Apply. Each
        // is a separate if on the item id, so only the block whose id matches does anything.
        if (id == R.id.share) {
            shareApp();
        }
        if (id == R.id.rate) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            getSharedPreferences("trilokia", Context.MODE_PRIVATE).edit();
            builder.setTitle(getString(R.string.attention));
            builder.setCancelable(false);
            builder.setMessage(R.string.rateWarn);
            builder.setPositiveButton(R.string.rateitnew, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.gfxtool")));
                }
            });
            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.create().show();
        }
        if (id == R.id.market) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example Studio")));
        }
        if (id == R.id.feedback) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://forum.example/gfx-tool-feedback/")));
        }
        if (id == R.id.license) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.tOpen));
            builder.setMessage(getString(R.string.licensedetail));
            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.create().show();
        }
        if (id == R.id.eula) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.tLegal));
            builder.setMessage(getString(R.string.euladetail));
            builder.setCancelable(false);
            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.create().show();
        }
        // Every item, whether handled above or not, is still passed to the superclass, and the
        // superclass result becomes this method's result.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Rewrites one "+CVars=" entry in the user-custom file in place. The whole file is read with a
     * single read sized by available(). The text is searched for the first occurrence of "+CVars="
     * followed by key, and that entry is replaced by the phrase, the new value and a newline. If
     * the phrase is absent, the file is not rewritten, so a key that is not already present is
     * never added. Any I/O or index error is printed and leaves the file unchanged, because
     * writing starts only after the new text is fully built.
     */
    public static void setCVar(String key, String value) {
        try {
            byte[] buffer;
            try (FileInputStream fis = new FileInputStream(userCustomPath())) {
                int size = fis.available();
                buffer = new byte[size];
                fis.read(buffer);
            }
            String savedata = new String(buffer);
            String cVarPhrase =  "+CVars="+ key;
            if (savedata.contains(cVarPhrase)) {
                int entryStart = savedata.indexOf(cVarPhrase);
                // The entry is assumed to end where the next "+CVars" within the 80 characters
                // after the match begins. If fewer than 80 characters follow the match, or no
                // entry begins there, substring throws, the catch logs it, and the file is left as
                // it was.
                String searchWindow = savedata.substring(entryStart,entryStart+80);
                // The search starts at offset 1 to skip the "+CVars" at offset 0 of the window,
                // which is the matched entry itself.
                int entryEnd = searchWindow.indexOf("+CVars", 1);

                // entryEnd is turned from an offset inside the window into an offset inside the
                // whole text.
                entryEnd += entryStart;

                {
                    String oldEntry, newEntry;
                    oldEntry = savedata.substring(entryStart,entryEnd);
                    // Worked example: with text "+CVars=K1\n+CVars=Z0\n...", key "K" and value
                    // "2", entryStart is 0 and entryEnd is 10. oldEntry is "+CVars=K1\n" and becomes
                    // "+CVars=K2\n", while the text from offset 10 on is kept.
                    newEntry = cVarPhrase +value+"\n";
                    // Only the text up to entryEnd is searched for oldEntry, and replace changes
                    // each copy of it within that prefix, the matched entry included. Everything
                    // from entryEnd on is appended untouched, so later entries keep their exact
                    // bytes.
                    String startWith = savedata.substring(0, entryEnd);
                    String endWith = savedata.substring(entryEnd);
                    savedata = startWith.replace(oldEntry,newEntry)+endWith;
                }

                // Opening the stream truncates the file, which is then rewritten from the new
                // text. Both new String above and getBytes here use the platform default charset.
                try (FileOutputStream fos = new FileOutputStream(userCustomPath())) {
                    fos.write(savedata.getBytes());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * For the selected version, passes the stored user-custom and active-save paths under
     * FileHelper's root to resetFile, then starts the matching game if a launch intent exists.
     * Version "9" also passes a UI save path. "3" and "7" share the same paths and package. "1",
     * "4", "6" and any unknown value take the default global paths and package. Paths are built
     * here from resources and the root path, so this method does not depend on selectSaveFiles.
     */
    public static void launchGame(final Context context) {
        FileHelper ab = new FileHelper(context.getApplicationContext());

        String gUserCustomPath = ab.getRootPath() + context.getString(R.string.gUsercustom);
        String gActivesavePath = ab.getRootPath() + context.getString(R.string.gActivesave);

        String cUserCustomPath = ab.getRootPath() + context.getString(R.string.cUsercustom);
        String cActivesavePath = ab.getRootPath() + context.getString(R.string.cActivesave);

        String kUserCustomPath = ab.getRootPath() + context.getString(R.string.kUsercustom);
        String kActivesavePath = ab.getRootPath() + context.getString(R.string.kActivesave);

        String gbUserCustomPath = ab.getRootPath() + context.getString(R.string.gbUsercustom);
        String gbActivesavePath = ab.getRootPath() + context.getString(R.string.gbActivesave);

        String vUserCustomPath = ab.getRootPath() + context.getString(R.string.vUsercustom);
        String vActivesavePath = ab.getRootPath() + context.getString(R.string.vActivesave);

        String tUserCustomPath = ab.getRootPath() + context.getString(R.string.tUsercustom);
        String tActivesavePath = ab.getRootPath() + context.getString(R.string.tActivesave);
        String tUIsavePath = ab.getRootPath() + context.getString(R.string.tUisave);

        SharedPreferences mainPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        String version = mainPrefs.getString(context.getString(R.string.kVersion), "4");
        Intent game;
        switch(version){
            case "2":
                ab.resetFile(cUserCustomPath);
                ab.resetFile(cActivesavePath);

                game = context.getPackageManager().getLaunchIntentForPackage(context.getString(R.string.chinaPackage));
                // A null intent, meaning the game is not installed or has no launcher entry, is
                // skipped without any message; the resetFile calls above have already run.
                if (game != null) {
                    context.startActivity(game);
                }
                break;
            case "3":
                ab.resetFile(kUserCustomPath);
                ab.resetFile(kActivesavePath);

                game = context.getPackageManager().getLaunchIntentForPackage(context.getString(R.string.koreanPackage));
                if (game != null) {
                    context.startActivity(game);
                }
                break;
            case "5":
                ab.resetFile(gbUserCustomPath);
                ab.resetFile(gbActivesavePath);

                game = context.getPackageManager().getLaunchIntentForPackage(context.getString(R.string.globalbetaPackage));
                if (game != null) {
                    context.startActivity(game);
                }
                break;
            // Version "7" repeats the "3" branch exactly: the same Korean paths and the same
            // package.
            case "7":
                ab.resetFile(kUserCustomPath);
                ab.resetFile(kActivesavePath);

                game = context.getPackageManager().getLaunchIntentForPackage(context.getString(R.string.koreanPackage));
                if (game != null) {
                    context.startActivity(game);
                }
                break;
            case "8":
                ab.resetFile(vUserCustomPath);
                ab.resetFile(vActivesavePath);

                game = context.getPackageManager().getLaunchIntentForPackage(context.getString(R.string.vnPackage));
                if (game != null) {
                    context.startActivity(game);
                }
                break;
            case "9":
                ab.resetFile(tUserCustomPath);
                ab.resetFile(tActivesavePath);
                // Only version "9" also resets a UI save, built from the tUisave resource.
                ab.resetFile(tUIsavePath);

                game = context.getPackageManager().getLaunchIntentForPackage(context.getString(R.string.tawianPackage));
                if (game != null) {
                    context.startActivity(game);
                }
                break;
            default:
                ab.resetFile(gUserCustomPath);
                ab.resetFile(gActivesavePath);

                game = context.getPackageManager().getLaunchIntentForPackage(context.getString(R.string.globalPackage));
                if (game != null) {
                    context.startActivity(game);
                }
                break;
        }
    }
    /**
     * For six variants, pairs each variant's file in the app-data folder (root + appData + "/" +
     * package + "/" + file name) with its stored path and passes both to FileHelper.copyFile.
     * prepareSaveDirectories passes the same kind of pairs in the opposite argument order, so the
     * two methods copy in opposite directions. Called from the restore entry in SettingsFragment
     * once the user confirms.
     */
    public static void backupSaves(Context context) {
        FileHelper ab = new FileHelper(context);

        String userCustom = context.getString( R.string.userCustom);
        String activeSave = context.getString(R.string.activeSave);
        String globalData = ab.getRootPath() + context.getString(R.string.appData) + "/" + context.getString(R.string.globalPackage) + "/";
        String chinaData = ab.getRootPath() + context.getString(R.string.appData) + "/" + context.getString(R.string.chinaPackage) + "/";
        String koreanData = ab.getRootPath() + context.getString(R.string.appData) + "/" + context.getString(R.string.koreanPackage) + "/";
        String globalbetaData = ab.getRootPath() + context.getString(R.string.appData) + "/" + context.getString(R.string.globalbetaPackage) + "/";
        String vnData = ab.getRootPath() + context.getString(R.string.appData) + "/" + context.getString(R.string.vnPackage) + "/";
        String gUserCustomPath = ab.getRootPath() + context.getString(R.string.gUsercustom);
        String gActivesavePath = ab.getRootPath() + context.getString(R.string.gActivesave);
        String cUserCustomPath = ab.getRootPath() + context.getString(R.string.cUsercustom);
        String cActivesavePath = ab.getRootPath() + context.getString(R.string.cActivesave);
        String kUserCustomPath = ab.getRootPath() + context.getString(R.string.kUsercustom);
        String kActivesavePath = ab.getRootPath() + context.getString(R.string.kActivesave);
        String gbUserCustomPath = ab.getRootPath() + context.getString(R.string.gbUsercustom);
        String gbActivesavePath = ab.getRootPath() + context.getString(R.string.gbActivesave);
        String vUserCustomPath = ab.getRootPath() + context.getString(R.string.vUsercustom);
        String vActivesavePath = ab.getRootPath() + context.getString(R.string.vActivesave);
        String tawianData = ab.getRootPath() + context.getString(R.string.appData) + "/" + context.getString(R.string.tawianPackage) + "/";
        String tUserCustomPath = ab.getRootPath() + context.getString(R.string.tUsercustom);
        String tActivesavePath = ab.getRootPath() + context.getString(R.string.tActivesave);

        ab.copyFile(globalData + userCustom, gUserCustomPath);
        ab.copyFile(globalData + activeSave, gActivesavePath);
        ab.copyFile(chinaData + userCustom, cUserCustomPath);
        ab.copyFile(chinaData + activeSave, cActivesavePath);
        ab.copyFile(koreanData + userCustom, kUserCustomPath);
        ab.copyFile(koreanData + activeSave, kActivesavePath);
        ab.copyFile(globalbetaData + userCustom, gbUserCustomPath);
        ab.copyFile(globalbetaData + activeSave, gbActivesavePath);
        ab.copyFile(vnData + userCustom, vUserCustomPath);
        ab.copyFile(vnData + activeSave, vActivesavePath);
        ab.copyFile(tawianData + userCustom, tUserCustomPath);
        ab.copyFile(tawianData + activeSave, tActivesavePath);
    }

    /**
     * Replaces everything before the "[BackUp DeviceProfile]" marker in the user-custom file with
     * deviceProfile and a newline, keeping the marker and everything after it. Nothing is written
     * when the file contains no "+CVars" text. Nothing is written either when the marker is
     * missing, because substring(-1) then throws and the catch only prints the stack trace.
     */
    public static void writeDeviceProfile(String deviceProfile) {
        // Add Device profile to top of file, followed by whatever is currently in user custom
        try {
            byte[] buffer;
            try (FileInputStream fis = new FileInputStream(userCustomPath())) {
                int size = fis.available();
                buffer = new byte[size];
                fis.read(buffer);
            }
            String savedata = new String(buffer);

            String cVarPhrase =  "+CVars";
            if (savedata.contains(cVarPhrase)) {
                // Worked example: with file text "A\n+CVars=x\n[BackUp DeviceProfile]\nB" and
                // profile "P", the kept part starts at the marker and the file becomes "P\n[BackUp
                // DeviceProfile]\nB". The "+CVars=x" entry before the marker is dropped.
                savedata = savedata.substring(savedata.indexOf("[BackUp DeviceProfile]"));
                savedata.trim();

                try (FileOutputStream fos = new FileOutputStream(userCustomPath())) {
                    fos.write((deviceProfile + "\n" + savedata).getBytes());
                }
            }
            else {
                savedata.trim();
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both path helpers join the external storage root with a static set by selectSaveFiles. They
     * are recomputed on every call, so after the version changes and Apply runs again they point
     * at the new variant's files. No separator is added here, so the stored relative paths must
     * begin with one.
     */
    public static String activeSavePath() {
        return Environment.getExternalStorageDirectory().getPath() + activeSaveFile;
    }
    public static String userCustomPath() {
        return Environment.getExternalStorageDirectory().getPath() + userCustomFile;
    }

    /**
     * Overwrites the active save with a bundled asset, copying 1024 bytes at a time. The
     * destination comes from activeSavePath, so selectSaveFiles must have run. A missing asset
     * throws on open, before the destination stream is created, so the existing save stays as it
     * was; any failure is printed and ignored.
     */
    public void copyAssetToSave(String assetName){
        try {
            InputStream myInput = getAssets().open(assetName);

            String outFileName = activeSavePath();

            FileOutputStream myOutput = new FileOutputStream(outFileName);

            //transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) != -1) {
                myOutput.write(buffer, 0, length);
            }

            //Close the streams
            myOutput.flush();
            myInput.close();
            myOutput.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the whole file read-only and builds a text dump in which each byte becomes two
     * uppercase hex digits and a space, then looks for saveHeaderPattern in it. Worked example:
     * bytes 0x04, 0x00, 0x0A become "04 00 0A ", three characters per byte, so a 100,000-byte save
     * builds a 300,000-character string. If the pattern is missing, the asset "ASSET1" replaces
     * the active save; if it is found, the file is left alone. A missing file throws IOException
     * to the caller, and each caller catches it.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void verifySaveFile(String fileName) throws IOException {
        StringBuilder stringBuilder=new StringBuilder();

        try (RandomAccessFile f = new RandomAccessFile(fileName, "r")) {
            FileChannel ch = f.getChannel();
            MappedByteBuffer mb = ch.map(FileChannel.MapMode.READ_ONLY, 0L, ch.size());
            for (int i = 0; i < mb.limit(); i++) {
                // get() advances the buffer position by one, so the loop reads each byte exactly
                // once, from offset 0 up to the limit.
                stringBuilder.append(String.format("%02X ", mb.get()));
            }
            if (!stringBuilder.toString().contains(saveHeaderPattern)) {
                copyAssetToSave("ASSET1");
                Log.d("TAG","Override Default FPS save");}
            else
                Log.d("TAG","Found custom save");
        }
    }

    /**
     * Writes the encoded MSAA keys through setCVar. With MSAA on, the level picks one value shared
     * by codeu1 and codeu2, the filtering level picks the value for codeu3, and codeu4 gets "48";
     * unknown levels fall back to the defaults. With MSAA off, codeu1 and codeu2 get two different
     * fixed values, codeu3 is left as it is, and codeu4 gets "49".
     */
    public  void applyMsaaSettings() {

        SharedPreferences mainPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        Boolean isEnMsaa = mainPrefs.getBoolean(getString(R.string.kMsaa), false);
        String msaaLvl = mainPrefs.getString(getString(R.string.kMsaalvl), "1");
        String aflvl = mainPrefs.getString(getString(R.string.kAflvl), "1");
        String version=mainPrefs.getString(getString(R.string.kVersion),"4");

        String codeUse="";
        String codeu1 = "0B5734161B10151C342A383844";
        String codeu2 = "0B57342A38383A160C170D44";
        String codeu3 = "0B573418013817100A160D0B16090044";

        // Worked example: MSAA on, level "3" and filtering level "4" write "4D5749" to codeu1 and
        // codeu2, "41" to codeu3 and "48" to codeu4.
        if (isEnMsaa) {
            switch (msaaLvl) {
                case "2":
                    setCVar(codeu1, "4B5749");
                    setCVar(codeu2, "4B5749");
                    break;
                case "3":
                    setCVar(codeu1, "4D5749");
                    setCVar(codeu2, "4D5749");
                    break;
                default:
                    setCVar(codeu1, "485749");
                    setCVar(codeu2, "485749");
                    break;
            }

            switch (aflvl){
                case "3":setCVar(codeu3,"4D");
                    break;
                case "4":setCVar(codeu3,"41");
                    break;
                case "2":setCVar(codeu3,"4B");
                    break;
                default:setCVar(codeu3,"48");
                    break;
            }
            codeUse="48";
        } else {
            setCVar(codeu1, "485749");
            setCVar(codeu2, "4D5749");
            codeUse="49";
        }
        String codeu4="0B57292C3B3E342A38382A0C0909160B0D44";
        setCVar(codeu4,codeUse);
    }
    /**
     * Runs from onCreate while the IsFirstTimeLaunchs flag reads true. It creates the app-data
     * folders for the globalPackage, chinaPackage, koreanPackage, globalbetaPackage and vnPackage
     * variants. It then passes each of those five variants' stored user-custom and active-save
     * paths, together with their app-data counterparts, to copyFile, in the opposite argument
     * order to backupSaves.
     */
    public void prepareSaveDirectories() {

        FileHelper ab = new FileHelper(getApplicationContext());

        // Create save dirs
        String rootPath = ab.getRootPath();

        // Two forms of each folder path are built: these without a trailing separator, for
        // createDir, and the ones below ending in "/", so a file name can be appended.
        // File.separator is "/" on Android, so both forms name the same folders.
        String globalData = rootPath + getString(R.string.appData) + File.separator + getString(R.string.globalPackage);
        String chinaData = rootPath + getString(R.string.appData) + File.separator + getString(R.string.chinaPackage);
        String koreanData = rootPath + getString(R.string.appData) + File.separator + getString(R.string.koreanPackage);
        String globalbetaData = rootPath + getString(R.string.appData) + File.separator + getString(R.string.globalbetaPackage);
        String vnData = rootPath + getString(R.string.appData) + File.separator + getString(R.string.vnPackage);

        ab.createDir(globalData);
        ab.createDir(chinaData);
        ab.createDir(koreanData);
        ab.createDir(globalbetaData);
        ab.createDir(vnData);

        String userCustom = getString( R.string.userCustom);
        String activeSave = getString(R.string.activeSave);

        String globalData1 = ab.getRootPath() + getString(R.string.appData) + "/" + getString(R.string.globalPackage) + "/";
        String chinaData1 = ab.getRootPath() + getString(R.string.appData) + "/" + getString(R.string.chinaPackage) + "/";
        String koreanData1 = ab.getRootPath() + getString(R.string.appData) + "/" + getString(R.string.koreanPackage) + "/";
        String globalbetaData1 = ab.getRootPath() + getString(R.string.appData) + "/" + getString(R.string.globalbetaPackage) + "/";
        String vnData1 = ab.getRootPath() + getString(R.string.appData) + "/" + getString(R.string.vnPackage) + "/";

        String gUserCustomPath = ab.getRootPath() + getString(R.string.gUsercustom);
        String gActivesavePath = ab.getRootPath() + getString(R.string.gActivesave);

        String cUserCustomPath = ab.getRootPath() + getString(R.string.cUsercustom);
        String cActivesavePath = ab.getRootPath() + getString(R.string.cActivesave);

        String kUserCustomPath = ab.getRootPath() + getString(R.string.kUsercustom);
        String kActivesavePath = ab.getRootPath() + getString(R.string.kActivesave);

        String gbUserCustomPath = ab.getRootPath() + getString(R.string.gbUsercustom);
        String gbActivesavePath = ab.getRootPath() + getString(R.string.gbActivesave);

        String vUserCustomPath = ab.getRootPath() + getString(R.string.vUsercustom);
        String vActivesavePath = ab.getRootPath() + getString(R.string.vActivesave);

        ab.copyFile(gUserCustomPath,globalData1+userCustom);
        ab.copyFile(gActivesavePath,globalData1+activeSave);
        ab.copyFile(cUserCustomPath,chinaData1+userCustom);
        ab.copyFile(cActivesavePath,chinaData1+activeSave);
        ab.copyFile(kUserCustomPath,koreanData1+userCustom);
        ab.copyFile(kActivesavePath,koreanData1+activeSave);
        ab.copyFile(gbUserCustomPath,globalbetaData1+userCustom);
        ab.copyFile(gbActivesavePath,globalbetaData1+activeSave);
        ab.copyFile(vUserCustomPath,vnData1+userCustom);
        ab.copyFile(vActivesavePath,vnData1+activeSave);
    }

    /**
     * Writes the single detail-mode key: "48" for level "1", "4B" for level "2", and "49" for any
     * other level or when the switch is off. Here an absent kdetailmode key reads as on, while
     * SettingsFragment reads the same absent key as off when it sets up its controls.
     */
    public void applyDetailMode() {

        SharedPreferences mainPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        Boolean isDetailMode = mainPrefs.getBoolean(getString(R.string.kdetailmode), true);
        String detailModeP = mainPrefs.getString(getString(R.string.kdetailmodep), "1");
        String code10 = "0B573D1C0D18101534161D1C44";

        if (isDetailMode) {
            String dmC;
            switch (detailModeP) {
                case "1":
                    dmC="48";
                    setCVar(code10,dmC);
                    break;

                case "2":
                    dmC="4B";
                    setCVar(code10,dmC);
                    break;
                default:
                    setCVar(code10,"49");
                    break;
            }

        } else {
            setCVar(code10,"49");
        }

    }

    /**
     * Writes one device-profile block through writeDeviceProfile, chosen by graphics level "1" to
     * "4". Version "2" takes the k-prefixed resource for that level, and versions "3" to "9" take
     * the gb-prefixed one. Version "1" or any other value, and any level outside "1" to "4", write
     * nothing and leave the head of the file as it was.
     */
    public void applyGraphicsProfile() {

        SharedPreferences mainPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        String gProfile = mainPrefs.getString(getString(R.string.kGraphics), "1");
        String version = mainPrefs.getString(getString(R.string.kVersion), "4");

        switch (gProfile) {
            case "1":
                if(version.equals("2")) {
                    writeDeviceProfile(getResources().getString(R.string.kcs));
                } else   if ( (version.equals("5")) || (version.equals("6")) ||(version.equals("7"))|| (version.equals("3")) ||(version.equals("4"))||(version.equals("9"))||(version.equals("8"))) {
                    writeDeviceProfile(getResources().getString(R.string.gbs));
                } break;
            case "2": if(version.equals("2")) {
                writeDeviceProfile(getResources().getString(R.string.kcb));
            } else   if ( (version.equals("5")) ||(version.equals("4"))||(version.equals("9"))||(version.equals("8"))|| (version.equals("6")) ||(version.equals("7"))|| (version.equals("3")) ) {
                writeDeviceProfile(getResources().getString(R.string.gbb));
            } break;
            case "3": if(version.equals("2")) {
                writeDeviceProfile(getResources().getString(R.string.kch));
            } else   if ( (version.equals("5")) ||(version.equals("4"))||(version.equals("9"))||(version.equals("8"))||(version.equals("6")) ||(version.equals("7"))|| (version.equals("3")) ) {
                writeDeviceProfile(getResources().getString(R.string.gbhd));
            } break;

            case "4": if(version.equals("2")) {
                writeDeviceProfile(getResources().getString(R.string.kcuh));
            } else   if ( (version.equals("5")) ||(version.equals("4"))||(version.equals("9"))||(version.equals("8"))|| (version.equals("6")) ||(version.equals("7"))|| (version.equals("3")) ) {
                writeDeviceProfile(getResources().getString(R.string.gbhdr));
            } break;
        }
    }

    /**
     * Maps the renderer choice to one value for a single key: "2", the default when unset, gives
     * "48"; "3" gives "4B"; every other value gives "49". There is no case that skips the write,
     * so this key is always set when its entry exists in the file.
     */
    public void applyRenderMode() {

        SharedPreferences mainPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        String renderMode = mainPrefs.getString(getString(R.string.kGraphren), "2");

        String renderCode;
        switch (renderMode){
            case "2":   renderCode = "48";
            break;
            case "3":   renderCode = "4B";
            break;
            default:    renderCode = "49";
        }
        String code12="0B5734180D1C0B101815280C1815100D00351C0F1C1544";
        setCVar(code12, renderCode);
    }
    /**
     * Maps the version to one game package: "2" China, "3" and "7" Korea, "5" global beta, "8" VN,
     * and any other value, including "9", the global package. If that package is installed, it
     * asks ActivityManager to kill its background processes. System apps and this app's own
     * package are skipped before the name comparison, so only the single matching package is
     * targeted.
     */
    public final void killOtherGameProcesses() {
        String targetPackage;
        SharedPreferences mainPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        String version = mainPrefs.getString(getString(R.string.kVersion), "4");
        switch (version){
            case "2": targetPackage = getString(R.string.chinaPackage);
                break;
            case "3":   targetPackage = getString(R.string.koreanPackage);
                break;
            case "5": targetPackage = getString(R.string.globalbetaPackage);
                break;
            case "7": targetPackage = getString(R.string.koreanPackage);
                break;
            case "8": targetPackage = getString(R.string.vnPackage);
                break;
            default:    targetPackage = getString(R.string.globalPackage);
        }

        List<ApplicationInfo> packages;
        PackageManager pm;
        pm = getPackageManager();
        packages = pm.getInstalledApplications(0);
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        String ownPackage = getApplicationContext().getPackageName();
        for (ApplicationInfo packageInfo : packages) {
            // FLAG_SYSTEM is bit 0, whose value is 1, so comparing the masked flags with 1 is the
            // same test as comparing them with nonzero.
            if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) continue;
            if (packageInfo.packageName.equals(ownPackage)) continue;
            if (packageInfo.packageName.equals(targetPackage)) {
                activityManager.killBackgroundProcesses(packageInfo.packageName);
            }
        }
    }

    /**
     * Used in zero-lag mode. For presets "1" to "12" it writes a device profile, using the China
     * set for version "2" and another set for all other versions. It then sets the four keys that
     * applyFps otherwise writes to one value per tier: presets 1 to 4 one value, 5 to 8 a second,
     * 9 to 12 a third. Presets 9 to 12 reuse the profiles of 5 to 8 and also run verifySaveFile,
     * which can replace the active save. Any other preset writes nothing.
     */
    public void applyGraphicsPreset() {

        SharedPreferences mainPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        String graphicsLP = mainPrefs.getString(getString(R.string.kGraphprof), "1");
        String version=mainPrefs.getString(getString(R.string.kVersion),"4");
        Boolean isFps =mainPrefs.getBoolean(getString(R.string.key_fFPS),false);

        switch (graphicsLP) {
            case "1": if(version.equals("2")) {
                writeDeviceProfile(getResources().getString(R.string.kcms));
            } else {
                writeDeviceProfile(getResources().getString(R.string.ngbs));
            }
                // Worked example: preset "2" on version "5" writes the ngbb profile and then
                // "4B4C" to each of the four keys. The profile is written first, so its rewrite of
                // the file head cannot undo these edits.
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A35160E44", "4B4C");
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A34101D44", "4B4C");
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A31101E1144", "4B4C");
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A313D2B44", "4B4C");
                break;
            case "2": if(version.equals("2")) {
                writeDeviceProfile(getResources().getString(R.string.kcmb));
            } else {
                writeDeviceProfile(getResources().getString(R.string.ngbb));
            }
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A35160E44", "4B4C");
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A34101D44", "4B4C");
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A31101E1144", "4B4C");
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A313D2B44", "4B4C");
                break;
            case "3": if(version.equals("2")) {
                writeDeviceProfile(getResources().getString(R.string.kcmh));
            } else {
                writeDeviceProfile(getResources().getString(R.string.ngbhd));
            }
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A35160E44", "4B4C");
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A34101D44", "4B4C");
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A31101E1144", "4B4C");
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A313D2B44", "4B4C");
                break;
            case "4": if(version.equals("2")) {
                writeDeviceProfile(getResources().getString(R.string.kcmuh));
            } else {
                writeDeviceProfile(getResources().getString(R.string.ngbhdr));
            }
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A35160E44", "4B4C");
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A34101D44", "4B4C");
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A31101E1144", "4B4C");
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A313D2B44", "4B4C");
                break;

            case "5": if(version.equals("2")) {
                writeDeviceProfile(getResources().getString(R.string.xkcms));
            } else {
                writeDeviceProfile(getResources().getString(R.string.xgbs));
            }
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A35160E44", "4D49");
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A34101D44", "4D49");
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A31101E1144", "4D49");
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A313D2B44", "4D49");
                break;
            case "6": if(version.equals("2")) {
                writeDeviceProfile(getResources().getString(R.string.xkcmb));
            } else {
                writeDeviceProfile(getResources().getString(R.string.xgbb));
            }
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A35160E44", "4D49");
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A34101D44", "4D49");
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A31101E1144", "4D49");
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A313D2B44", "4D49");
                break;
            case "7": if(version.equals("2")) {
                writeDeviceProfile(getResources().getString(R.string.xkcmh));
            } else {
                writeDeviceProfile(getResources().getString(R.string.xgbhd));
            }
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A35160E44", "4D49");
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A34101D44", "4D49");
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A31101E1144", "4D49");
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A313D2B44", "4D49");
                break;
            case "8": if(version.equals("2")) {
                writeDeviceProfile(getResources().getString(R.string.xkcmuh));
            } else {
                writeDeviceProfile(getResources().getString(R.string.xgbhdr));
            }
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A35160E44", "4D49");
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A34101D44", "4D49");
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A31101E1144", "4D49");
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A313D2B44", "4D49");
                break;

            case "9": if(version.equals("2")) {
                writeDeviceProfile(getResources().getString(R.string.xkcms));
            } else {
                writeDeviceProfile(getResources().getString(R.string.xgbs));
            }

                setCVar("0B57292C3B3E3D1C0F101A1C3F292A35160E44", "4F49");
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A34101D44", "4F49");
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A31101E1144", "4F49");
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A313D2B44", "4F49");
                // verifySaveFile reads the active save, so activeSaveFile must already be set. Its
                // IOException for a missing file is caught here, and the break still follows.
                try {
                    verifySaveFile(activeSavePath());
                }catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "10": if(version.equals("2")) {
                writeDeviceProfile(getResources().getString(R.string.xkcmb));
            } else {
                writeDeviceProfile(getResources().getString(R.string.xgbb));
            }

                setCVar("0B57292C3B3E3D1C0F101A1C3F292A35160E44", "4F49");
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A34101D44", "4F49");
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A31101E1144", "4F49");
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A313D2B44", "4F49");
                try {
                    verifySaveFile(activeSavePath());
                }catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "11": if(version.equals("2")) {
                writeDeviceProfile(getResources().getString(R.string.xkcmh));
            } else {
                writeDeviceProfile(getResources().getString(R.string.xgbhd));
            }

                setCVar("0B57292C3B3E3D1C0F101A1C3F292A35160E44", "4F49");
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A34101D44", "4F49");
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A31101E1144", "4F49");
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A313D2B44", "4F49");
                try {
                    verifySaveFile(activeSavePath());
                }catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "12": if(version.equals("2")) {
                writeDeviceProfile(getResources().getString(R.string.xkcmuh));
            } else {
                writeDeviceProfile(getResources().getString(R.string.xgbhdr));
            }

                setCVar("0B57292C3B3E3D1C0F101A1C3F292A35160E44", "4F49");
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A34101D44", "4F49");
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A31101E1144", "4F49");
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A313D2B44", "4F49");
                try {
                    verifySaveFile(activeSavePath());
                }catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
        }
    }
    /**
     * Uses the two-pane layout only on screens whose size class is XLARGE. The size bits are
     * masked out of screenLayout and compared with XLARGE, the largest defined class, so small,
     * normal and large screens get a single pane.
     */
    @Override
    public boolean onIsMultiPane() {
        int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if (screenSize >= Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            return true;
        }
        return false;
    }
    /**
     * Writes one value to the resolution key for the listed options. Options "1" and "6" share the
     * same value. Any unlisted option, such as "7", falls to the empty default and writes nothing,
     * leaving the current entry in place.
     */
    public void applyResolution() {

        SharedPreferences mainPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        String resolution = mainPrefs.getString(getString(R.string.kResolution), "1");
        String code16,code13;
        code13="0B5734161B10151C3A16170D1C170D2A1A18151C3F181A0D160B44";

        switch (resolution) {
            case "1": code16="49574E4C";setCVar(code13, code16);
                break;
            case "2":  code16="48";setCVar(code13, code16);

                break;
            case "3":   code16="48574A";setCVar(code13, code16);

                break;
            case "4":  code16="48574C";setCVar(code13, code16);
                break;
            case "5":  code16="4B";setCVar(code13, code16);
                break;
            case "6":   code16="49574E4C";setCVar(code13, code16);
                break;
            case "10":  code16="49574F49";setCVar(code13, code16);
                break;
            case "11":  code16="49574F4C";setCVar(code13, code16);
                break;
            case "12":  code16="49574E49";setCVar(code13, code16);
                break;
            default:


        }

    }

    /**
     * With shadows on, which is the default when unset, it writes the level key, then the
     * resolution key for options "1" to "5", then the distance key. With shadows off, only the
     * level key is written, with "49". The distance choice comes from the literal preference key
     * "Shadowdis", not from a resource key like the others.
     */
    public void applyShadows() {

        SharedPreferences mainPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        Boolean isShadow = mainPrefs.getBoolean(getString(R.string.kShadow), true);
        String shadowLvl = mainPrefs.getString(getString(R.string.kShadowlvl), "2");
        String shadowres = mainPrefs.getString(getString(R.string.kShadowres), "1");
        String shadowdis = mainPrefs.getString("Shadowdis", "1");
        String codeu5 = "0B572A11181D160E280C1815100D0044";
        String codeu6 = "0B572A11181D160E573418013A2A342B1C0A16150C0D10161744";
        String codeu7 = "0B572A11181D160E573D100A0D18171A1C2A1A18151C44";

        if (isShadow) {
            String levelCode;
            switch (shadowLvl) {
                case "2":
                    levelCode="4B";
                    setCVar(codeu5, levelCode);
                    break;
                case "3":
                    levelCode="4A";
                    setCVar(codeu5, levelCode);
                    break;
                default:levelCode="48";
                    setCVar(codeu5, levelCode);
            }

            String resolutionCode;
            switch(shadowres) {
                case "1":  resolutionCode="484B41";
                    setCVar(codeu6, resolutionCode);
                    break;
                case "2":  resolutionCode="4B4C4F";
                    setCVar(codeu6, resolutionCode);
                    break;
                case "3":   resolutionCode="4C484B";
                    setCVar(codeu6, resolutionCode);
                    break;
                case "4":   resolutionCode="48494B4D";
                    setCVar(codeu6, resolutionCode);
                    break;
                case "5":   resolutionCode="4B494D41";
                    setCVar(codeu6, resolutionCode);
                    break;
                // An unknown resolution option writes nothing, but unlike the distance switch
                // below it does not leave the method.
                default:
            }
            String distanceCode;
            // An unknown distance returns from the method. The level and resolution writes above
            // have already happened, so only the distance write is skipped.
            switch(shadowdis) {
                case "2": distanceCode="48574B";

                    break;
                case "3":   distanceCode="485741";

                    break;
                case "1":   distanceCode="49574F ";
                    break;
                default:
                    return;
            }
            setCVar(codeu7, distanceCode);

        } else {
            setCVar(codeu5, "49");
        }
    }
    /**
     * Inflates mymenu so the ids handled in onOptionsItemSelected appear, then lets the superclass
     * decide whether the menu is shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.mymenu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Sends plain text, with the share string as body and tWebsite as subject, through a chooser,
     * so the user picks the target app every time.
     */
    public void shareApp(){

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = getString(R.string.share);
        String shareSub = getString(R.string.tWebsite);
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSub);
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, getString(R.string.choose_s)));
    }

    /**
     * Maps styles "1" to "5" to a value for one key. Any other style returns before setCVar,
     * leaving the entry unchanged.
     */
    public void applyStyle() {

        SharedPreferences mainPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        String style = mainPrefs.getString(getString(R.string.kStyle), "1");
        String styleCode;
        switch (style) {
            case "1":
                styleCode="48";
                   break;
            case "2":
                styleCode="4B";
                   break;
            case "3":   styleCode="4A";
                    break;
            case "4":styleCode="4D";
            break;
            case "5":styleCode="4F";
            break;
            default:
                return;
        }
        String codeu8="0B572C0A1C0B313D2B2A1C0D0D10171E44";
        setCVar(codeu8, styleCode);

    }

    /**
     * Picks a value for the four frame-rate keys from the fps option and writes it only for
     * versions "2" and "5" through "9". Options "5" and "6" share one value and first run
     * verifySaveFile. That check can replace the active save even when the version test below then
     * skips the writes. Worked example: fps "3" on version "6" writes "4A49" to all four keys; the
     * same option on version "4" writes nothing.
     */
    public void applyFps() {

        SharedPreferences mainPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        String fps = mainPrefs.getString(getString(R.string.kFps), "1");
        Boolean isFps = mainPrefs.getBoolean(getString(R.string.key_fFPS), false);
        String version = mainPrefs.getString(getString(R.string.kVersion), "4");
        String fpsCode;
        switch (fps) {
            case "1":
                fpsCode = "4B49";
                break;
            case "2":
                fpsCode = "4B4C";
                break;
            case "3":
                fpsCode = "4A49";
                break;
            case "4":
                fpsCode = "4D49";
                break;
            case "5":
            case "6":
                try {
                    verifySaveFile(activeSavePath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                fpsCode = "4F49";
                break;
            default:
                return;
        }
        // Only these game versions take the FPS values
        switch (version) {
            case "2":
            case "5":
            case "6":
            case "7":
            case "8":
            case "9":
                break;
            default:
                return;
        }
        setCVar("0B57292C3B3E3D1C0F101A1C3F292A35160E44", fpsCode);
        setCVar("0B57292C3B3E3D1C0F101A1C3F292A34101D44", fpsCode);
        setCVar("0B57292C3B3E3D1C0F101A1C3F292A31101E1144", fpsCode);
        setCVar("0B57292C3B3E3D1C0F101A1C3F292A313D2B44", fpsCode);
    }

    /**
     * Points the three statics at one variant's files: "2" China, "3" and "7" Korea, "5" global
     * beta, "8" VN, "9" the t-prefixed set, and "1", "4", "6" or any other value the global set.
     * Every method that uses userCustomPath, activeSavePath or logFile reads whatever this call
     * last stored. It must therefore run before them, and because the fields are static, their
     * values carry over to later calls.
     */
    public void selectSaveFiles() {

        SharedPreferences mainPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        String version = mainPrefs.getString(getString(R.string.kVersion), "4");
        String logPath;
        switch (version) {
            case "2":
                userCustomFile = getString(R.string.cUsercustom);
                activeSaveFile = getString(R.string.cActivesave);
                logPath = getString(R.string.cLog);
                break;
            case "3":
            case "7":
                userCustomFile = getString(R.string.kUsercustom);
                activeSaveFile = getString(R.string.kActivesave);
                logPath = getString(R.string.kLog);
                break;
            case "5":
                userCustomFile = getString(R.string.gbUsercustom);
                activeSaveFile = getString(R.string.gbActivesave);
                logPath = getString(R.string.gbLog);
                break;
            case "8":
                userCustomFile = getString(R.string.vUsercustom);
                activeSaveFile = getString(R.string.vActivesave);
                logPath = getString(R.string.vLog);
                break;
            case "9":
                userCustomFile = getString(R.string.tUsercustom);
                activeSaveFile = getString(R.string.tActivesave);
                logPath = getString(R.string.tLog);
                break;
            default:
                userCustomFile = getString(R.string.gUsercustom);
                activeSaveFile = getString(R.string.gActivesave);
                logPath = getString(R.string.gLog);
                break;
        }
        logFile = logPath;
    }

    /**
     * Preference screen holding all game settings.
     */
    public static class SettingsFragment extends PreferenceFragment
    {
        /**
         * Loads R.xml.main, looks up every preference by key, sets their enabled states from the
         * stored values and attaches the listeners. In zero-lag mode only the graphics preset is
         * enabled among the graphics controls. Otherwise the preset is disabled and each dependent
         * list follows its parent switch. The findPreference results are used without null checks,
         * so every key must exist in the XML.
         */
        @Override
        public void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.main);
            Preference version = findPreference(getString(R.string.kVersion));
            Preference resolution = findPreference(getString(R.string.kResolution));
            Preference restore = findPreference(getString(R.string.kRestore));
            Preference gLevel = findPreference(getString(R.string.kGraphics));
            Preference detailmode = findPreference(getString(R.string.kdetailmode));
            Preference detailmodep = findPreference(getString(R.string.kdetailmodep));
            Preference fps = findPreference(getString(R.string.kFps));
            Preference style = findPreference(getString(R.string.kStyle));
            Preference shadow = findPreference(getString(R.string.kShadow));
            Preference shadowP = findPreference(getString(R.string.kShadowlvl));
            Preference shadowRes = findPreference(getString(R.string.kShadowres));
            Preference objectshaDis = findPreference(getString(R.string.key_ShadDis));
            Preference msaa = findPreference(getString(R.string.kMsaa));
            Preference msaaP = findPreference(getString(R.string.kMsaalvl));
            Preference mAF = findPreference(getString(R.string.kAflvl));
            Preference zerolag = findPreference(getString(R.string.kZerolag));
            Preference graphicsPreset = findPreference(getString(R.string.kGraphprof));
            Preference api = findPreference(getString(R.string.kApi));
            Preference gpu = findPreference(getString(R.string.kGpu));
            Preference memManager = findPreference(getString(R.string.kBoost));
            Preference kLang=findPreference(getString(R.string.KLang));

            Preference graphrenderer = findPreference(getString(R.string.kGraphren));

            Preference resetSaves = findPreference(getString(R.string.key_fFPS));
            Preference help = findPreference(getString(R.string.kHelp));
            Preference fix =findPreference(getString(R.string.key_fix));
            Preference boot=findPreference(getString(R.string.kBoot));


            // Booleans that are absent read as false here, kdetailmode included, which
            // applyDetailMode reads as true.
            SharedPreferences prefsget = PreferenceManager.getDefaultSharedPreferences(getActivity());

            final boolean isMsaaOn =  prefsget.getBoolean(getString(R.string.kMsaa), false);
            final boolean isShadowOn = prefsget.getBoolean(getString(R.string.kShadow), false);
            final boolean isdetailOn =  prefsget.getBoolean(getString(R.string.kdetailmode), false);
            final boolean isZerolag =  prefsget.getBoolean(getString(R.string.kZerolag), false);
            // The same default SharedPreferences under a final name, so the anonymous listeners
            // below can read it.
            final SharedPreferences preferences=prefsget;

            //Initial Checking
            if (isZerolag) {

                // In zero-lag mode every per-feature control is disabled and only the preset stays
                // enabled. This matches the zero-lag branch of Apply, which ignores those
                // settings.
                gLevel.setEnabled(false);
                detailmode.setEnabled(false);
                msaa.setEnabled(false);
                shadow.setEnabled(false);
                shadowP.setEnabled(false);
                shadowRes.setEnabled(false);
                objectshaDis.setEnabled(false);
                msaaP.setEnabled(false);
                graphrenderer.setEnabled(false);
                mAF.setEnabled(false);
                fps.setEnabled(false);
                graphicsPreset.setEnabled(true);

            } else {

                // Outside zero-lag mode the parent switches are enabled and the preset is
                // disabled. Each child list then follows its parent's stored state below.
                gLevel.setEnabled(true);
                graphrenderer.setEnabled(true);
                msaa.setEnabled(true);
                shadow.setEnabled(true);
                fps.setEnabled(true);
                graphicsPreset.setEnabled(false);

                if (isdetailOn) {

                    detailmodep.setEnabled(true);

                } else {

                    detailmodep.setEnabled(false);
                }
                if (isMsaaOn) {

                    msaaP.setEnabled(true);
                    mAF.setEnabled(true);

                } else {
                    msaaP.setEnabled(false);
                    mAF.setEnabled(false);

                }
                if (isShadowOn) {
                    shadowP.setEnabled(true);
                    shadowRes.setEnabled(true);
                    objectshaDis.setEnabled(true);

                } else {
                    shadowP.setEnabled(false);
                    shadowRes.setEnabled(false);
                    objectshaDis.setEnabled(false);
                }
            }
              // Changing the version resets the save state
                version.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
                {
                    @Override
                    public boolean onPreferenceClick(Preference preference)
                    {
                        // A click clears IsSaveReset even if the user ends up keeping the same
                        // version. The next Apply with key_fFPS on then copies the bundled save
                        // again in resetSavesIfNeeded.
                        SharedPreferences prefs=getActivity().getSharedPreferences("trilokia", Context.MODE_PRIVATE);
                        final SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("IsSaveReset",false);
                        editor.apply();
                        return true;
                    }
                });
        //Resolution guide
                resolution.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
                {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue)
                    {

                        // Returning true accepts the new value so it is stored; a false return
                        // would keep the old one.
                        return true;
                    }
                });
                resolution.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
                {
                    @Override
                    public boolean onPreferenceClick(Preference preference)
                    {
                        // The layout tip appears as a toast each time the resolution entry is
                        // tapped.
                        Toast.makeText(getActivity(),"If your experiencing Small ICON ISSUE  then please change your control layout to LARGE ICONS from game settings",Toast.LENGTH_LONG).show();
                        return true;
                    }
                });

                gLevel.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue)
                {

                    return true;
                }
            });

                detailmode.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // The change listener runs before the new value is stored, so the boolean read
                    // here is still the old one, and its negation is the value being set. Worked
                    // example: stored false, the user ticks the box, the read returns false and
                    // detailmodep becomes enabled.
                    SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(getActivity());
                    boolean isdetailcheck=prefs.getBoolean(getString(R.string.kdetailmode),false);
                    if (!isdetailcheck) {detailmodep.setEnabled(true);
                    }   else {detailmodep.setEnabled(false);}
                    return true;
                }
            });
                detailmodep.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    return true;
                }
            });
                fps.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    return true;
                }
            });
                resetSaves.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Tapping the key_fFPS entry only shows this toast; the change listener below
                    // decides whether the value may change.
                    Toast.makeText(getActivity(),"Enabled by default",Toast.LENGTH_SHORT).show();
                    return true;
                }
            });
                resetSaves.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {

                    // Returning false rejects every change, so the user cannot flip key_fFPS from
                    // this screen and it keeps whatever value is already stored.
                    return false;
                }
            });
                style.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue)
                {
                    return true;
                }
            });
                shadow.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // Same old-value logic as the detail switch: the stored shadow flag is the
                    // value before this change, so its negation decides whether the level,
                    // resolution and distance lists become enabled.
                    SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(getActivity());
                    boolean isShadowchecked=prefs.getBoolean(getString(R.string.kShadow),false);
                    if (!isShadowchecked) {
                        shadowP.setEnabled(true);
                        shadowRes.setEnabled(true);
                        objectshaDis.setEnabled(true);
                    } else {
                        shadowP.setEnabled(false);
                        shadowRes.setEnabled(false);
                        objectshaDis.setEnabled(false);
                    }
                    return true;
                }
            });
                shadowP.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue)
                {

                    return true;
                }
            });
                shadowRes.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
                {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue)
                {

                    return true;
                }
            });

                msaa.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {


                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue)
                {
                    // preferences still holds the pre-change value here, so false means MSAA is
                    // being switched on. In that case the warning dialog is shown and the level
                    // and filtering lists are enabled. Switching MSAA off disables those lists
                    // without a dialog.
                    if (!preferences.getBoolean(getString(R.string.kMsaa),false)) {
                        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
                        SharedPreferences prefs=getActivity().getSharedPreferences("trilokia", Context.MODE_PRIVATE);
                        final SharedPreferences.Editor editor = prefs.edit();
                        String summ=getString(R.string.attention);
                        builder.setTitle(summ);
                        builder.setCancelable(false);
                        String body =getString(R.string.sonMsaa) + "\n" + getString(R.string.warn3);
                        builder.setMessage(body);
                        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                        Dialog dialog = builder.create();
                        dialog.show();

                        msaaP.setEnabled(true);
                        mAF.setEnabled(true);
                } else {
                        msaaP.setEnabled(false);
                        mAF.setEnabled(false);

                    }

                    return true;
                }
            });

                kLang.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
                {
                    @Override
                    public boolean onPreferenceClick(Preference preference)
                    {
                        // Sets IsFirstTimeLaunchLang before starting LangActivity, then finishes
                        // the host activity, which removes this settings screen from the back
                        // stack.
                        SharedPreferences prefs=getActivity().getSharedPreferences("trilokia", Context.MODE_PRIVATE);
                        final SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("IsFirstTimeLaunchLang", true);
                        editor.apply();
                        startActivity(new Intent(getActivity(), LangActivity.class));
                        getActivity().finish();
                        return true;
                    }
                });
                msaaP.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference,Object newValue)
                {
                    // Any change to the MSAA level shows the same warning that appears when MSAA
                    // is switched on, and the new value is always accepted.
                    AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
                    SharedPreferences prefs=getActivity().getSharedPreferences("trilokia", Context.MODE_PRIVATE);
                    final SharedPreferences.Editor editor=prefs.edit();
                    String summ=getString(R.string.attention);
                    builder.setTitle(summ);
                    builder.setCancelable(false);
                    String body=getString(R.string.sonMsaa)+"\n"+getString(R.string.warn3);
                    builder.setMessage(body);
                    builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                    Dialog dialog=builder.create();
                    dialog.show();
                    return true;
                }
            });
                mAF.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // The filtering level uses the same warning and also accepts every value.
                    AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
                    SharedPreferences prefs=getActivity().getSharedPreferences("trilokia", Context.MODE_PRIVATE);
                    final SharedPreferences.Editor editor = prefs.edit();
                    String summ=getString(R.string.attention);
                    builder.setTitle(summ);
                    builder.setCancelable(false);
                    String body=getString(R.string.sonMsaa) + "\n" + getString(R.string.warn3);
                    builder.setMessage(body);
                    builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    Dialog dialog=builder.create();
                    dialog.show();
                    return true;
                }
            });

                zerolag.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                @Override

                public boolean onPreferenceChange(Preference preference, Object newValue)
                {
                    // As in the other switch listeners, the stored zero-lag flag is the old value,
                    // so false means zero-lag is being turned on. The preset name for the dialog
                    // comes from graphLevel. "2" to "8" have their own strings, and "1" or
                    // anything else, including "9" to "12", uses the default string.
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    boolean isZerolag = prefs.getBoolean(getString(R.string.kZerolag), false);
                    String graphLevel = prefs.getString(getString(R.string.kGraphprof), "1");
                    boolean isShadowOn = prefs.getBoolean(getString(R.string.kShadow), false);
                    boolean isMsaaOn = prefs.getBoolean(getString(R.string.kMsaa), false);
                    boolean isdetailOn = prefs.getBoolean(getString(R.string.kdetailmode), false);
                    final boolean isEn64 = prefs.getBoolean(getString(R.string.kLightMode), false);
                    String gStyle = "";
                    // Placing default first does not change matching: the switch jumps to a
                    // matching case label and uses default only when none matches.
                    switch (graphLevel) {
                        default:
                            gStyle = getString(R.string.optS);
                            break;
                        case "2":
                            gStyle = getString(R.string.optB);
                            break;
                        case "3":
                            gStyle = getString(R.string.optH);
                            break;
                        case "4":
                            gStyle = getString(R.string.optU);
                            break;
                        case "5":
                            gStyle = getString(R.string.optSp);
                            break;
                        case "6":
                            gStyle = getString(R.string.optBp);
                            break;
                        case "7":
                            gStyle = getString(R.string.optHp);
                            break;
                        case "8":
                            gStyle = getString(R.string.optUp);
                            break;
                    }

                    //start NonZeroLag Code
                    if (!isZerolag) {
                        // Turning zero-lag on shows which preset will be used. It then disables
                        // every per-feature control, detail mode and its level list included,
                        // leaving only the preset list enabled.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        SharedPreferences prefs1 = getActivity().getSharedPreferences("trilokia", Context.MODE_PRIVATE);
                        final SharedPreferences.Editor editor = prefs1.edit();
                        String summ = getString(R.string.attention);
                        builder.setTitle(summ);
                        builder.setCancelable(false);
                        String body = getString(R.string.optgraphDialog1) + " " + gStyle + getString(R.string.optgraphDialog2);
                        builder.setMessage(body);
                        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        Dialog dialog = builder.create();
                        dialog.show();
                        // Disable All except Graphics Preset Style
                        graphicsPreset.setEnabled(true);
                        gLevel.setEnabled(false);
                        detailmode.setEnabled(false);
                        detailmodep.setEnabled(false);
                        msaa.setEnabled(false);
                        graphrenderer.setEnabled(false);

                        shadow.setEnabled(false);
                        shadowP.setEnabled(false);
                        shadowRes.setEnabled(false);
                        objectshaDis.setEnabled(false);
                        msaaP.setEnabled(false);
                        mAF.setEnabled(false);
                        fps.setEnabled(false);
                    } else {
                        // Turning zero-lag off mirrors the initial setup and also re-enables
                        // detail mode itself. The child lists follow the values read at the top of
                        // this listener, which this change does not affect.
                        graphicsPreset.setEnabled(false);
                        gLevel.setEnabled(true);
                        msaa.setEnabled(true);
                        shadow.setEnabled(true);
                        detailmode.setEnabled(true);

                        graphrenderer.setEnabled(true);

                        fps.setEnabled(true);
                        if (isdetailOn) {
                            detailmodep.setEnabled(true);
                        } else {
                            detailmodep.setEnabled(false);
                        }
                        if (isShadowOn) {
                            shadowP.setEnabled(true);
                            shadowRes.setEnabled(true);
                            objectshaDis.setEnabled(true);
                        } else {
                            shadowP.setEnabled(false);
                            shadowRes.setEnabled(false);
                            objectshaDis.setEnabled(false);
                        }
                        if (isMsaaOn) {
                            msaaP.setEnabled(true);
                            mAF.setEnabled(true);
                        } else {
                            msaaP.setEnabled(false);
                            mAF.setEnabled(false);
                        }
                    }
                    return true;
                    // close NonZeroLag Code
                }
            });
            //start fix your files
                fix.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
                {
                    @Override
                    public boolean onPreferenceClick(Preference preference)
            {
                // The user must confirm before launchGame runs, because that call passes the
                // selected variant's stored save paths to resetFile before starting the game. The
                // toast is shown after the launch attempt, whether or not the game started.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.tfix1);
                builder.setMessage(R.string.sfix1);
                builder.setCancelable(false);
                DialogInterface.OnClickListener yes = new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        launchGame(getActivity());
                        Toast.makeText(getActivity(), R.string.tofix, Toast.LENGTH_LONG).show();
                    }
                };
                builder.setPositiveButton(R.string.proceed, yes);
                DialogInterface.OnClickListener no = new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                };
                builder.setNegativeButton(R.string.cancel, no);
                Dialog dialog = builder.create();
                dialog.show();
                return true;
            }
        });
                boot.setOnPreferenceClickListener(new ResetClickListener(this,preferences));

                restore.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference)
                {
                    // After the user confirms, backupSaves runs on the UI thread and passes all
                    // six variants' path pairs to copyFile. Cancel closes the dialog without doing
                    // anything.
                    AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
                    String summ=getString(R.string.attention);
                    builder.setTitle(summ);
                    builder.setCancelable(false);
                    String body=getString(R.string.restoreWarning);
                    builder.setMessage(body);
                    builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            backupSaves(getActivity());
                        }
                    });
                    builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {

                        }
                    });
                    Dialog dialog=builder.create();
                    dialog.show();
                    return true;
                }
            });
                memManager.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {

                    // Boost is applied by MainActivity
                    return true;
                }
            });
                help.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference)
                {
                    // Sets IsFirstTimeLaunchhelps before opening WelcomeActivity and finishes the
                    // host activity, the same pattern the language entry uses.
                    SharedPreferences prefs=getActivity().getSharedPreferences("trilokia", Context.MODE_PRIVATE);
                    final SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("IsFirstTimeLaunchhelps", true);
                    editor.apply();
                    getActivity().startActivity(new Intent(getActivity(), WelcomeActivity.class));
                    getActivity().finish();
                    return true;
                }
            });
                graphicsPreset.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // Accepting every change lets the chosen preset be stored; applyGraphicsPreset
                    // reads it on the next zero-lag Apply, and the zero-lag listener uses it for
                    // its dialog text.
                    return true;
                }
            });
                api.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    return true;
                }
            });
                gpu.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    return true;
                }
            });
        }

        @Override
        public void onDestroy()
        {
            super.onDestroy();		}
    }
}
