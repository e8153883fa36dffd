/*
 * Handles list-dialog clicks in one of three ways, picked by kind. Kind 0 applies a chosen display
 * language: it maps the clicked index to a name and code, shows the name on the language
 * preference, saves name, code and index through MainActivity.prefsHelper, and then switches the
 * locale. Kind 1 ignores the clicked index and opens the game build named by the saved version
 * setting, if that build is installed. Every other kind stores the clicked entry value of a
 * MaterialListPreference.
 */
package app.core;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import inc.trilokia.pubgfxtool.activities.MainActivity;
import inc.trilokia.pubgfxtool.activities.MaterialListPreference;
import inc.trilokia.pubgfxtool.free.R;

public final class DialogChoiceListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogChoiceListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Object target = this.target;
        // kind 0 expects a LanguageClickListener, kind 1 a GameLauncher, and any other kind a
        // MaterialListPreference; a mismatched target throws ClassCastException.
        switch (kind) {
            case 0:
                LanguageClickListener languageListener = ((LanguageClickListener) target);
                // Starts as the fallback, so index 0 and any index outside 1 to 12 yield English
                // with code "en".
                String[] languageData = {"English (Default)", "en"};
                // Each index maps to a display name and a language code; for example, which = 3
                // gives code "ko" and which = 9 gives code "vi".
                switch (which) {
                    case 1:
                        languageData = new String[]{"Español", "es"};
                        break;
                    case 2:
                        languageData = new String[]{"Indonesia", "in"};
                        break;
                    case 3:
                        languageData = new String[]{"한국어", "ko"};
                        break;
                    case 4:
                        languageData = new String[]{"Malay", "ms"};
                        break;
                    case 5:
                        languageData = new String[]{"Português", "pt"};
                        break;
                    case 6:
                        languageData = new String[]{"P\u0443\u0441\u0441\u043a\u0438\u0439", "ru"};
                        break;
                    case 7:
                        languageData = new String[]{"ไทย", "th"};
                        break;
                    case 8:
                        languageData = new String[]{"Türkçe", "tr"};
                        break;
                    case 9:
                        languageData = new String[]{"Tiếng Việt", "vi"};
                        break;
                    case 10:
                        languageData = new String[]{"汉语", "zh"};
                        break;
                    case 11:
                        languageData = new String[]{"عربى", "ar"};
                        break;
                    case 12:
                        languageData = new String[]{"український", "uk"};
                        break;
                }
                String languageName = languageData[0];
                String languageCode = languageData[1];
                languageListener.fragment.langPref.setSummary(languageName);
                MainActivity.prefsHelper.setLanguageName(languageName);
                MainActivity.prefsHelper.setLanguageCode(languageCode);
                // The raw index is stored even when it fell back to English, so an index of 13
                // saves English with index 13.
                MainActivity.prefsHelper.setLanguageIndex(which);
                // The dialog is dismissed and all three preferences are saved before the locale
                // switch, so the stored code is already in place when setLocale runs.
                dialog.dismiss();
                LocaleUtil.setLocale(languageCode);
                return;
            case 1:
                GameLauncher gameLauncher = ((GameLauncher) target);
                Fragment fragment = gameLauncher.fragment;
                // The version preference is keyed by a string resource and defaults to "4". No
                // case below matches "4", so with nothing saved the click does nothing.
                String selectedVersion = gameLauncher.preferences.getString(fragment.getString(R.string.kVersion), "4");
                if (selectedVersion == null) {
                    return;
                }
                // Each recognised version value selects a package name from string resources; for
                // example, "7" selects the koreanPackage entry. Unknown values do nothing.
                switch (selectedVersion) {
                    case "2":
                        // requireActivity throws IllegalStateException if the fragment is not
                        // attached to an activity.
                        Intent launchIntent = fragment.requireActivity().getPackageManager().getLaunchIntentForPackage(fragment.getString(R.string.chinaPackage));
                        // getLaunchIntentForPackage returns null when the package is not installed
                        // or has no launcher activity, and in that case the click is ignored.
                        if (launchIntent == null) {
                            return;
                        }
                        fragment.startActivity(launchIntent);
                        return;
                    case "5":
                        Intent globalBetaIntent = fragment.requireActivity().getPackageManager().getLaunchIntentForPackage(fragment.getString(R.string.globalbetaPackage));
                        if (globalBetaIntent == null) {
                            return;
                        }
                        fragment.startActivity(globalBetaIntent);
                        return;
                    case "6":
                        Intent globalIntent = fragment.requireActivity().getPackageManager().getLaunchIntentForPackage(fragment.getString(R.string.globalPackage));
                        if (globalIntent == null) {
                            return;
                        }
                        fragment.startActivity(globalIntent);
                        return;
                    case "7":
                        Intent koreaIntent = fragment.requireActivity().getPackageManager().getLaunchIntentForPackage(fragment.getString(R.string.koreanPackage));
                        if (koreaIntent == null) {
                            return;
                        }
                        fragment.startActivity(koreaIntent);
                        return;
                    case "8":
                        Intent vnIntent = fragment.requireActivity().getPackageManager().getLaunchIntentForPackage(fragment.getString(R.string.vnPackage));
                        if (vnIntent == null) {
                            return;
                        }
                        fragment.startActivity(vnIntent);
                        return;
                    case "9":
                        Intent twIntent = fragment.requireActivity().getPackageManager().getLaunchIntentForPackage(fragment.getString(R.string.tawianPackage));
                        if (twIntent == null) {
                            return;
                        }
                        fragment.startActivity(twIntent);
                        return;
                    case "10":
                        Intent globalLIntent = fragment.requireActivity().getPackageManager().getLaunchIntentForPackage(fragment.getString(R.string.globallPackage));
                        if (globalLIntent == null) {
                            return;
                        }
                        fragment.startActivity(globalLIntent);
                        return;
                    case "11":
                        Intent indiaIntent = fragment.requireActivity().getPackageManager().getLaunchIntentForPackage(fragment.getString(R.string.indiaPackage));
                        if (indiaIntent == null) {
                            return;
                        }
                        fragment.startActivity(indiaIntent);
                        return;
                    case "12":
                        Intent lite = fragment.requireActivity().getPackageManager().getLaunchIntentForPackage(fragment.getString(R.string.flashPackage));
                        if (lite == null) {
                            return;
                        }
                        fragment.startActivity(lite);
                        return;
                    default:
                        return;
                }
            default:
                MaterialListPreference listPreference = (MaterialListPreference) target;
                // Takes the entry value at the clicked position; for example, which = 2 selects
                // the third entry value. An index past the end throws
                // ArrayIndexOutOfBoundsException.
                String newValue = listPreference.getEntryValues()[which].toString();
                // The value is applied only if the preference's change listener accepts it, and
                // the dialog is dismissed either way.
                if (listPreference.callChangeListener(newValue)) {
                    listPreference.setValue(newValue);
                }
                dialog.dismiss();
                return;
        }
    }
}
