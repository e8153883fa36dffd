/*
 * Picks and applies the UI language on start-up, then hands over to WelcomeActivity. onCreate
 * reads a stored language code (0 to 10) from LanguageStore and applies the matching Locale to the
 * base context's Resources. If the first-run flag is already false it moves straight on to
 * WelcomeActivity. Otherwise the user picks a spinner entry and presses the button. The button
 * clears the flag, saves the spinner position as the code, applies that locale, starts
 * WelcomeActivity and finishes this activity.
 */
package inc.trilokia.pubgfxtool.free;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import app.common.prefs.base.LanguageStore;

import java.util.Locale;

public class LangActivity extends AppCompatActivity {
    /**
     * Its click handler is the only place that clears the first-run flag and passes a new code to
     * saveLanguage.
     */
    public Button langButton;
    /**
     * Its selected position is used directly as the language code. The order of its entries must
     * therefore match cases 1 to 10 in the click handler, and position 0 stands for English.
     */
    public Spinner langSpinner;

    /**
     * Created in onCreate before anything reads it. Its preferences hold the code under
     * languageKey and the boolean IsFirstTimeLaunchLang, and its editor writes that flag.
     */
    public LanguageStore languageStore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lang);

        languageStore = new LanguageStore(this);

        // Restores the stored code, reading 0 when nothing is stored, so a first run starts in
        // English. Codes 0 to 10 each select one language tag, and any other integer falls to the
        // default branch, which is also English.
        switch (languageStore.preferences.getInt(languageStore.languageKey, 0)) {
            case 0:
                Locale localeEN = new Locale("en");
                // Each branch changes the Configuration object returned by the base context's
                // Resources, sets its locale, and hands it back to updateConfiguration with the
                // current display metrics. Strings resolved after that come from the resources for
                // that locale.
                Configuration configEN = getBaseContext().getResources().getConfiguration();
                configEN.locale = localeEN;
                getBaseContext().getResources().updateConfiguration(configEN, getBaseContext().getResources().getDisplayMetrics());
                break;
            case 1:
                Locale localeKO = new Locale("ko");
                Configuration configKO = getBaseContext().getResources().getConfiguration();
                configKO.locale = localeKO;
                getBaseContext().getResources().updateConfiguration(configKO, getBaseContext().getResources().getDisplayMetrics());
                break;
            case 2:
                Locale localePT = new Locale("pt");
                Configuration configPT = getBaseContext().getResources().getConfiguration();
                configPT.locale = localePT;
                getBaseContext().getResources().updateConfiguration(configPT, getBaseContext().getResources().getDisplayMetrics());
                break;
            case 3:
                Locale localeRU = new Locale("ru");
                Configuration configRU = getBaseContext().getResources().getConfiguration();
                configRU.locale = localeRU;
                getBaseContext().getResources().updateConfiguration(configRU, getBaseContext().getResources().getDisplayMetrics());
                break;
            case 4:
                Locale localeTH = new Locale("th");
                Configuration configTH = getBaseContext().getResources().getConfiguration();
                configTH.locale = localeTH;
                getBaseContext().getResources().updateConfiguration(configTH, getBaseContext().getResources().getDisplayMetrics());
                break;
            case 5:
                Locale localeMS = new Locale("ms");
                Configuration configMS = getBaseContext().getResources().getConfiguration();
                configMS.locale = localeMS;
                getBaseContext().getResources().updateConfiguration(configMS, getBaseContext().getResources().getDisplayMetrics());
                break;
            case 6:
                Locale localeVI = new Locale("vi");
                Configuration configVI = getBaseContext().getResources().getConfiguration();
                configVI.locale = localeVI;
                getBaseContext().getResources().updateConfiguration(configVI, getBaseContext().getResources().getDisplayMetrics());
                break;
            case 7:
                // Code 7 builds its Locale from the tag "in", and the click handler uses the same
                // tag for position 7, so a restored code and a fresh choice give the same locale.
                Locale localeID = new Locale("in");
                Configuration configID = getBaseContext().getResources().getConfiguration();
                configID.locale = localeID;
                getBaseContext().getResources().updateConfiguration(configID, getBaseContext().getResources().getDisplayMetrics());
                break;
            case 8:
                Locale localeZH = new Locale("zh");
                Configuration configZH = getBaseContext().getResources().getConfiguration();
                configZH.locale = localeZH;
                getBaseContext().getResources().updateConfiguration(configZH, getBaseContext().getResources().getDisplayMetrics());
                break;
            case 9:
                Locale localeTR = new Locale("tr");
                Configuration configTR = getBaseContext().getResources().getConfiguration();
                configTR.locale = localeTR;
                getBaseContext().getResources().updateConfiguration(configTR, getBaseContext().getResources().getDisplayMetrics());
                break;
            case 10:
                Locale localeES = new Locale("es");
                Configuration configES = getBaseContext().getResources().getConfiguration();
                configES.locale = localeES;
                getBaseContext().getResources().updateConfiguration(configES, getBaseContext().getResources().getDisplayMetrics());
                break;
            default:
                Locale localeENd = new Locale("en");
                Configuration configENd = getBaseContext().getResources().getConfiguration();
                configENd.locale = localeENd;
                getBaseContext().getResources().updateConfiguration(configENd, getBaseContext().getResources().getDisplayMetrics());
                break;
        }

        // skip this activity if not first run
        if(!languageStore.preferences.getBoolean("IsFirstTimeLaunchLang", true)){
            Intent welcomeIntent = new Intent(LangActivity.this, WelcomeActivity.class);
            startActivity(welcomeIntent);
            // finish() does not return from onCreate, so the spinner and the button below are
            // still looked up and wired on this path.
            finish();
        }

        langSpinner = (Spinner) findViewById(R.id.lang);
        // Both callbacks are empty; the choice is read only when the button is clicked, through
        // getSelectedItemPosition.
        langSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        langButton = (Button) findViewById(R.id.btnlang);
        langButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written and applied before the language is handled. The next launch
                // skips this screen whichever position was chosen.
                languageStore.editor.putBoolean("IsFirstTimeLaunchLang", false);
                languageStore.editor.apply();
                // The position maps straight to the code passed to saveLanguage. For example,
                // position 6 saves 6, applies "vi" and opens WelcomeActivity. Position 0 reaches
                // the default branch, as would any position above 10, and saves 0 with English.
                switch(langSpinner.getSelectedItemPosition()) {
                    case 1:
                        // Code 1 is passed to saveLanguage, the same value onCreate's switch maps
                        // to "ko". The locale is also applied at once, so WelcomeActivity starts
                        // with it.
                        languageStore.saveLanguage(1);
                        Locale localeKT = new Locale("ko");
                        Configuration configKT = getBaseContext().getResources().getConfiguration();
                        configKT.locale = localeKT;
                        getBaseContext().getResources().updateConfiguration(configKT, getBaseContext().getResources().getDisplayMetrics());
                        // Every branch ends the same way: it starts WelcomeActivity and then calls
                        // finish(), so pressing back from the next screen does not return here.
                        Intent kt = new Intent(LangActivity.this, WelcomeActivity.class);
                        startActivity(kt);
                        finish();
                        break;
                    case 2:
                        languageStore.saveLanguage(2);
                        Locale localePT = new Locale("pt");
                        Configuration configPT = getBaseContext().getResources().getConfiguration();
                        configPT.locale = localePT;
                        getBaseContext().getResources().updateConfiguration(configPT, getBaseContext().getResources().getDisplayMetrics());
                        Intent pt = new Intent(LangActivity.this, WelcomeActivity.class);
                        startActivity(pt);
                        finish();
                        break;
                    case 3:
                        languageStore.saveLanguage(3);
                        Locale localeRU = new Locale("ru");
                        Configuration configRU = getBaseContext().getResources().getConfiguration();
                        configRU.locale = localeRU;
                        getBaseContext().getResources().updateConfiguration(configRU, getBaseContext().getResources().getDisplayMetrics());
                        Intent ru = new Intent(LangActivity.this, WelcomeActivity.class);
                        startActivity(ru);
                        finish();
                        break;
                    case 4:
                        languageStore.saveLanguage(4);
                        Locale localeTH = new Locale("th");
                        Configuration configTH = getBaseContext().getResources().getConfiguration();
                        configTH.locale = localeTH;
                        getBaseContext().getResources().updateConfiguration(configTH, getBaseContext().getResources().getDisplayMetrics());
                        Intent th = new Intent(LangActivity.this, WelcomeActivity.class);
                        startActivity(th);
                        finish();
                        break;
                    case 5:
                        languageStore.saveLanguage(5);
                        Locale localeMS = new Locale("ms");
                        Configuration configMS = getBaseContext().getResources().getConfiguration();
                        configMS.locale = localeMS;
                        getBaseContext().getResources().updateConfiguration(configMS, getBaseContext().getResources().getDisplayMetrics());
                        Intent ms = new Intent(LangActivity.this, WelcomeActivity.class);
                        startActivity(ms);
                        finish();
                        break;
                    case 6:
                        languageStore.saveLanguage(6);
                        Locale localeVI = new Locale("vi");
                        Configuration configVI = getBaseContext().getResources().getConfiguration();
                        configVI.locale = localeVI;
                        getBaseContext().getResources().updateConfiguration(configVI, getBaseContext().getResources().getDisplayMetrics());
                        Intent vi = new Intent(LangActivity.this, WelcomeActivity.class);
                        startActivity(vi);
                        finish();
                        break;
                    case 7:
                        languageStore.saveLanguage(7);
                        Locale localeID = new Locale("in");
                        Configuration configID = getBaseContext().getResources().getConfiguration();
                        configID.locale = localeID;
                        getBaseContext().getResources().updateConfiguration(configID, getBaseContext().getResources().getDisplayMetrics());
                        Intent id = new Intent(LangActivity.this, WelcomeActivity.class);
                        startActivity(id);
                        finish();
                        break;
                    case 8:
                        languageStore.saveLanguage(8);
                        Locale localeZH = new Locale("zh");
                        Configuration configZH = getBaseContext().getResources().getConfiguration();
                        configZH.locale = localeZH;
                        getBaseContext().getResources().updateConfiguration(configZH, getBaseContext().getResources().getDisplayMetrics());
                        Intent zh = new Intent(LangActivity.this, WelcomeActivity.class);
                        startActivity(zh);
                        finish();
                        break;
                    case 9:
                        languageStore.saveLanguage(9);
                        Locale localeTR = new Locale("tr");
                        Configuration configTR = getBaseContext().getResources().getConfiguration();
                        configTR.locale = localeTR;
                        getBaseContext().getResources().updateConfiguration(configTR, getBaseContext().getResources().getDisplayMetrics());
                        Intent tr = new Intent(LangActivity.this, WelcomeActivity.class);
                        startActivity(tr);
                        finish();
                        break;
                    case 10:
                        languageStore.saveLanguage(10);
                        Locale localeES = new Locale("es");
                        Configuration configES = getBaseContext().getResources().getConfiguration();
                        configES.locale = localeES;
                        getBaseContext().getResources().updateConfiguration(configES, getBaseContext().getResources().getDisplayMetrics());
                        Intent es = new Intent(LangActivity.this, WelcomeActivity.class);
                        startActivity(es);
                        finish();
                        break;
                    default:
                        // Covers position 0 and any other unmatched position. It stores 0, which
                        // onCreate maps back to English.
                        languageStore.saveLanguage(0);
                        Locale localeEN = new Locale("en");
                        Configuration configEN = getBaseContext().getResources().getConfiguration();
                        configEN.locale = localeEN;
                        getBaseContext().getResources().updateConfiguration(configEN, getBaseContext().getResources().getDisplayMetrics());
                        Intent en = new Intent(LangActivity.this, WelcomeActivity.class);
                        startActivity(en);
                        finish();
                        break;
                }
            }
        });
    }
}
