package app.common.prefs.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The private "trilokia" preferences of the old screens (first-run, what's-new and language
 * flags; the same file as free.PrefManager) and the stored language index.
 */
public class LanguageStore {
    private static final String PREF_NAME = "trilokia";

    /** Key of the language index (0 English ... 10 Spanish), the one PrefManager stores as "applang". */
    public final String languageKey = "applang";
    public final SharedPreferences preferences;
    public final SharedPreferences.Editor editor;

    public LanguageStore(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // One editor is kept for the store's lifetime and shared with its users:
        // WhatsNewOkListener writes through it too.
        editor = preferences.edit();
    }

    public void saveLanguage(int index) {
        editor.putInt(languageKey, index);
        // apply() writes to disk asynchronously.
        editor.apply();
    }
}
