package inc.trilokia.pubgfxtool.free;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps the private "trilokia" preferences file; every setter writes through one shared editor and
 * applies asynchronously, so a value read right after a set comes from the in-memory copy.
 */
class PrefManager {

   private SharedPreferences pref;

   private SharedPreferences.Editor editor;
   private Context _context;

   private static final String PREF_NAME = "trilokia";


   /**
    * Key strings are the stored names; changing one orphans the saved value and the getter falls
    * back to its default.
    */
   private static final String  IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunchs";
   private static final String IS_UPDATE_AVAILABLE = "IsUpdateAvailable";
   private static final String IS_WHATS_NEW="IsWhatsNewspetition";
   private static final String IS_FIRST_REGISTER = "IsFirstRegister";

   private static final String IS_SAVE_RESET="IsSaveReset";
   private String  langValue="applang";

    private static final String IS_FIRST_TIME_LAUNCHLANG = "IsFirstTimeLaunchLang";
    private static final String IS_FIRST_TIME_LAUNCH_HELP = "IsFirstTimeLaunchhelps";
    private static final String NEW_VERSION = "NewVersion";


   // constructor
   PrefManager(Context context) {
       this._context = context;
       pref = _context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
       // One editor is reused for all writes, so each apply also commits anything another setter
       // has put but not yet applied.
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

    void setIsSaveReset(boolean isFirstsavereset ) {
        editor.putBoolean(IS_SAVE_RESET, isFirstsavereset);
        editor.apply();

    }

    void setIsWhatsnew(boolean isFirstwhatsnew) {
        editor.putBoolean(IS_WHATS_NEW, isFirstwhatsnew);
        editor.apply();

    }

    void setIsLang(boolean isheLanguageed) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCHLANG, isheLanguageed);
        editor.apply();

    }

    void setLang(int lang) {
        editor.putInt(langValue, lang);
        editor.apply();

    }

    void setIsUpdateAvailable(boolean isheLanguageed) {
        editor.putBoolean(IS_UPDATE_AVAILABLE, isheLanguageed);
        editor.apply();

    }

    void setNewVersion(int version) {
        editor.putInt(NEW_VERSION, version);
        editor.apply();

    }


    int getNewVersion() {
        // With nothing stored this reports 10, not 0, so a stored version below 10 differs from
        // the unset case.
        return pref.getInt(NEW_VERSION, 10);

    }


    boolean isFirstTimeLaunch() {
       return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
   }

    int currentlan() {
        // Returns 0 until setLang has stored a value.
        return pref.getInt(langValue, 0);
    }

    boolean isUpdateAvaiable() {
        // Unlike the other flags, this defaults to false until set.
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
