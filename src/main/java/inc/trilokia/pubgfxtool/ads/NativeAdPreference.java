package inc.trilokia.pubgfxtool.ads;

import android.content.Context;

import androidx.preference.Preference;

/**
 * The native-ad row that takes a dismissed promo card's place. No native ad can load without the
 * ads SDK, so the row stays hidden.
 */
public class NativeAdPreference extends Preference {
    /**
     * Hidden and unselectable from construction, so the row never shows or takes clicks.
     */
    public NativeAdPreference(Context context) {
        super(context);
        setKey("native_ad");
        setSelectable(false);
        setVisible(false);
    }
}
