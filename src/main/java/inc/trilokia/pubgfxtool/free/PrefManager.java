/*
 * Keeps several app flags and two integers in one private SharedPreferences file, through setter
 * and getter pairs that share one editor opened in the constructor. Each setter puts a single key
 * and calls apply, so later reads through the same preferences see the value at once while the
 * disk write runs in the background. Getters return defaults for keys never written: most flags
 * default to true, the update flag to false.
 */
package inc.trilokia.pubgfxtool.free;

import android.content.Context;
import android.content.SharedPreferences;

class PrefManager {

   private SharedPreferences pref;

   /**
    * Made once and reused by every setter; since each put is followed by apply, only that one key
    * is committed each time.
    */
   private SharedPreferences.Editor editor;
   private Context context;

   private static final String PREF_NAME = "trilokia";


   /**
    * The stored key strings must stay as they are, or values saved under the old string stop being
    * read and getters fall back to defaults.
    */
   private static final String  IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunchs";
   private static final String IS_UPDATE_AVAILABLE = "IsUpdateAvailable";
   private static final String IS_WHATS_NEW="IsWhatsNewspetition";
   private static final String IS_FIRST_REGISTER = "IsFirstRegister";

   private static final String IS_SAVE_RESET="IsSaveReset";
   /**
    * Used like the constants, linking setLang with currentLanguage.
    */
   private String  langKey="applang";

    private static final String IS_FIRST_TIME_LAUNCHLANG = "IsFirstTimeLaunchLang";
    private static final String IS_FIRST_TIME_LAUNCH_HELP = "IsFirstTimeLaunchhelps";
    private static final String NEW_VERSION = "NewVersion";


   // constructor
   PrefManager(Context context) {
       this.context = context;
       // Every instance opening PREF_NAME works on the same store.
       pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
       editor = pref.edit();
   }

    void setFirstTimeLaunch(boolean isFirstTime) {
       editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
       editor.apply();

   }
    void setFirstTimeLaunchhelp(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH_HELP, isFirstTime);
        editor.apply();

    }

    void setIsSaveReset(boolean isSaveReset) {
        editor.putBoolean(IS_SAVE_RESET, isSaveReset);
        editor.apply();

    }

    void setIsWhatsnew(boolean isWhatsNew) {
        editor.putBoolean(IS_WHATS_NEW, isWhatsNew);
        editor.apply();

    }

    void setIsLang(boolean isFirstTimeLang) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCHLANG, isFirstTimeLang);
        editor.apply();

    }

    void setLang(int lang) {
        editor.putInt(langKey, lang);
        editor.apply();

    }

    void setIsUpdateAvailable(boolean isUpdateAvailable) {
        editor.putBoolean(IS_UPDATE_AVAILABLE, isUpdateAvailable);
        editor.apply();

    }

    void setNewVersion(int version) {
        editor.putInt(NEW_VERSION, version);
        editor.apply();

    }


    int getNewVersion() {
        // Returns 10 until setNewVersion has stored a value.
        return pref.getInt(NEW_VERSION, 10);

    }


    boolean isFirstTimeLaunch() {
       return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
   }

    int currentLanguage() {
        // Returns 0 until setLang has stored a value.
        return pref.getInt(langKey, 0);
    }

    boolean isUpdateAvailable() {
        return pref.getBoolean(IS_UPDATE_AVAILABLE, false);
    }

    boolean isFirstTimeLaunchLang() {
        return pref.getBoolean(IS_FIRST_TIME_LAUNCHLANG, true);
    }

    boolean isFirstTimeLaunchhelp() {
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH_HELP, true);
    }

    boolean isSaveReset() {
        return pref.getBoolean(IS_SAVE_RESET, true);
    }

    boolean isWhatsNew() {
        return pref.getBoolean(IS_WHATS_NEW, true);
    }
}
