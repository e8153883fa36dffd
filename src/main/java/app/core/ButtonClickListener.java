package app.core;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;

import inc.trilokia.pubgfxtool.activities.HeaderFragment;
import inc.trilokia.pubgfxtool.free.R;

/**
 * Dialog buttons selected by kind. 1: "Reinstall" of the header's error dialog (store page of this
 * app); 2: "Run" of the shell path's final dialog (boost when on and Android 10 or lower, then the
 * chosen game); 4: the Troubleshoot screen's "Proceed" (target is a TroubleshootFragment).
 */
public final class ButtonClickListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final Object extra;
    public final int kind;

    /**
     * target and extra must fit the kind's casts. Kinds 1 and 2 need a HeaderFragment, kind 2 with
     * SharedPreferences as extra. Kind 4 needs a TroubleshootFragment and SharedPreferences.
     */
    public ButtonClickListener(Object target, Object extra, int kind) {
        this.target = target;
        this.extra = extra;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any other kind does nothing on click.
        switch (kind) {
            case 1: {
                HeaderFragment fragment = (HeaderFragment) target;
                fragment.openStorePage();
                return;
            }
            case 2: {
                HeaderFragment fragment = (HeaderFragment) target;
                SharedPreferences prefs = (SharedPreferences) extra;
                // Boost runs only when the preference is on and SDK_INT is 29 (Q) or lower; on 30
                // and up it is skipped.
                if (prefs.getBoolean(fragment.getStringSafe(R.string.kBoost), false) && Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                    fragment.boostMemory();
                }
                // With no version saved, "4" is launched.
                fragment.launchGameVersion(prefs.getString(fragment.getStringSafe(R.string.kVersion), "4"));
                return;
            }
            case 4: {
                // The Troubleshoot screen's "Reset graphics settings" (TroubleshootFragment, SharedPreferences).
                ((inc.trilokia.pubgfxtool.activities.TroubleshootFragment) target).resetGraphicsSettings((SharedPreferences) extra);
                return;
            }
        }
    }
}
