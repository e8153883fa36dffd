package inc.trilokia.pubgfxtool.free;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

/**
 * Old welcome/help pages, opened by LangActivity and by the old screen's Help row. They show while
 * "IsFirstTimeLaunchhelps" is true (Help sets it again); the last page stores false and opens the
 * old main screen. A later pass skips straight on and marks the first launch done.
 */
public class WelcomeActivity extends AppCompatActivity {
    /** Language codes by stored index, in LangActivity's order. */
    private static final String[] LANGUAGES = {"en", "ko", "pt", "ru", "th", "ms", "vi", "in", "zh", "tr", "es"};
    private static final int[] PAGES = {R.string.welcome_page1, R.string.welcome_page2, R.string.welcome_page3};

    public PrefManager prefManager;
    public int page;
    private TextView pageText;
    private Button nextButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefManager = new PrefManager(this);
        int lang = prefManager.currentLanguage();
        Configuration config = getBaseContext().getResources().getConfiguration();
        // Any index outside 0..10 falls back to "en"; for example, a stored 9 gives "tr" and 10
        // gives "es".
        config.locale = new Locale(lang >= 0 && lang < LANGUAGES.length ? LANGUAGES[lang] : "en");
        // The locale is applied before setContentView, so the page strings load in the stored
        // language.
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        if (!prefManager.isFirstTimeLaunchhelp()) {
            // Welcome already seen: this is not the first launch any more.
            prefManager.setFirstTimeLaunch(false);
            launchHomeScreen();
            return;
        }
        setContentView(R.layout.activity_welcome);
        pageText = findViewById(R.id.welcomeText);
        nextButton = findViewById(R.id.btnNext);
        findViewById(R.id.btnSkip).setOnClickListener(v -> launchHomeScreen());
        nextButton.setOnClickListener(v -> {
            // Next advances one page at a time; on the last page it leaves the same way Skip does.
            if (page < PAGES.length - 1) {
                showPage(page + 1);
            } else {
                launchHomeScreen();
            }
        });
        showPage(0);
    }

    private void showPage(int index) {
        page = index;
        pageText.setText(PAGES[index]);
        nextButton.setText(index == PAGES.length - 1 ? R.string.welcome_start : R.string.welcome_next);
    }

    /**
     * Skip and the last Next both end here, so the pages stay hidden until Help sets the flag
     * again.
     */
    private void launchHomeScreen() {
        prefManager.setFirstTimeLaunchhelp(false);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
