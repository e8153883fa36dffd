/*
 * Lets one object act as a result callback, a preference click listener and an integrity result
 * callback at once. The object passed as source and payload has to match the callback that will be
 * invoked: an editor and a Context for onComplete, a fragment and a promo for clicks, and a
 * verification object and a debug callback for onResult.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.Preference;

import inc.trilokia.pubgfxtool.activities.AboutFragment;
import inc.trilokia.pubgfxtool.free.R;

/**
 * A single class serves several callbacks. The interface method called decides how source and
 * payload are cast.
 */
public final class EventMetadataTask implements Preference.OnPreferenceClickListener, ResultCallback {
    public final int taskType;
    public final Object source;
    public final Object payload;

    public EventMetadataTask(int type, Object source, Object payload) {
        this.taskType = type;
        this.source = source;
        this.payload = payload;
    }

    public void onComplete(Object result) {
        // The result argument is ignored. When an editor is present, the first-launch date stored
        // under the resource-named key is set to 0 and written asynchronously with apply.
        SharedPreferences.Editor editor = (SharedPreferences.Editor) source;

        if (editor != null) {
            editor.putLong(((Context) payload).getString(R.string.gkey_date_firstlaunch), 0);
            editor.apply();
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Activity activity = ((AboutFragment) source).requireActivity();
        PromoItem promo = (PromoItem) payload;

        // Returning true reports the click as handled, so the preference performs no default
        // action of its own.
        AdConfigManager.openPromo(activity, promo, "about");
        return true;
    }

    @Override
    public void onResult(boolean containsInvalid, String message) {
        // Forwards the check outcome, together with both stored objects, to IntegrityChecker.
        IntegrityChecker.notifyDebugComplete(
                (InstallVerification) source, (DebugCheckCallback) payload,
                containsInvalid, message);
    }
}
