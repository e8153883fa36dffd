package app.core;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

/** The app's language, and the index check of the billing library's lists. */
public final class LocaleUtil {
    /** Applies the language (a tag such as "es") to the app; AppCompat keeps it and recreates the activities. */
    public static void setLocale(String languageCode) {
        // Takes a language tag list such as "es" or "es,fr".
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(languageCode));
    }

    /**
     * Returns index unchanged when 0 <= index < size. For example, index 3 with size 3 throws,
     * because the last valid index is 2.
     */
    public static int checkIndex(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index (" + index + ") must be less than size (" + size + ")");
        }
        return index;
    }
}
