/*
 * Collects the current graphics settings and device facts into a compact JSON object and posts it
 * to the shared-configs service, together with the two names typed into the submit dialog.
 * buildPreferences reads the default SharedPreferences by the app's preference keys and stores
 * each value under a one-character key. The request is queued through RetrofitClient, and
 * NoticeCallback kind 1 then shows the server's message and fetches the list again.
 */
package app.core;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.widget.EditText;

import androidx.preference.PreferenceManager;

import inc.trilokia.pubgfxtool.activities.CloudConfigFragment;
import inc.trilokia.pubgfxtool.free.R;
import inc.trilokia.pubgfxtool.my_interface.GetNoticeDataService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OK of the submit dialog: the current settings become the preferences JSON (the one-letter keys
 * that POJOdata reads) and are posted with the setting's name and the sharer's name.
 */
public final class SubmitClickListener implements DialogInterface.OnClickListener {
    public final CloudConfigFragment fragment;
    /**
     * These are the dialog's input fields; their text is read only when OK is pressed, so it holds
     * whatever was typed up to that moment.
     */
    public final EditText submittedBy;
    public final EditText settingName;

    public SubmitClickListener(CloudConfigFragment fragment, EditText submittedBy, EditText settingName) {
        this.fragment = fragment;
        this.submittedBy = submittedBy;
        this.settingName = settingName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Context context = fragment.requireContext();
        String preferences;
        try {
            // On a JSON error the exception is logged and the submission is dropped: nothing is
            // posted and no message is shown.
            preferences = buildPreferences(context).toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // getClient rebuilds the Retrofit client if the stored server address has changed, so the
        // post goes to the address in effect at click time.
        RetrofitClient.getClient().create(GetNoticeDataService.class)
                .savePost(settingName.getText().toString(), submittedBy.getText().toString(), preferences)
                .enqueue(new NoticeCallback(fragment, 1));
    }

    public static JSONObject buildPreferences(Context context) throws JSONException {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        JSONObject json = new JSONObject();
        // The SDK level is stored as a string, for example "34", not as a number.
        json.put("a", String.valueOf(Build.VERSION.SDK_INT));
        json.put("b", Build.MANUFACTURER);
        json.put("c", Build.MODEL);
        try {
            // If the package lookup fails, the exception is logged and key "d" is left out of the
            // JSON.
            json.put("d", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The game version falls back to "4" when it has never been set.
        json.put("e", prefs.getString(context.getString(R.string.kVersion), "4"));
        // With org.json, putting a null value removes the key, so string settings that were never
        // saved are left out of the JSON rather than sent as null.
        json.put("f", prefs.getString(context.getString(R.string.kResolution), null));
        json.put("g", prefs.getString(context.getString(R.string.kGraphics), null));
        json.put("h", prefs.getString(context.getString(R.string.kFps), null));
        json.put("i", prefs.getString(context.getString(R.string.kStyle), null));
        // Boolean switches default to false, so they are always present.
        json.put("j", prefs.getBoolean(context.getString(R.string.kShadow), false));
        json.put("k", prefs.getString(context.getString(R.string.kShadowlvl), null));
        json.put("l", prefs.getString(context.getString(R.string.kShadowres), null));
        json.put("m", prefs.getString(context.getString(R.string.key_ShadDis), null));
        json.put("n", prefs.getBoolean(context.getString(R.string.kMsaa), false));
        json.put("o", prefs.getString(context.getString(R.string.kMsaalvl), null));
        json.put("p", prefs.getString(context.getString(R.string.kAflvl), null));
        json.put("q", prefs.getString(context.getString(R.string.kGraphren), null));
        json.put("r", prefs.getBoolean(context.getString(R.string.kdetailmode), false));
        json.put("s", prefs.getString(context.getString(R.string.kdetailmodep), null));
        json.put("t", prefs.getBoolean(context.getString(R.string.kZerolag), false));
        json.put("u", prefs.getString(context.getString(R.string.kZeroProf), null));
        json.put("v", prefs.getString(context.getString(R.string.kApi), null));
        json.put("w", prefs.getString(context.getString(R.string.kGpu), null));
        json.put("x", prefs.getBoolean(context.getString(R.string.kBoost), false));
        json.put("0", prefs.getString(context.getString(R.string.kHdr), null));
        json.put("1", prefs.getBoolean(context.getString(R.string.kLightMode), false));
        json.put("2", prefs.getString(context.getString(R.string.kLightLevel), null));
        json.put("3", prefs.getBoolean(context.getString(R.string.kfpotato), false));
        json.put("4", prefs.getBoolean(context.getString(R.string.kDynamicshad), false));
        json.put("5", prefs.getString(context.getString(R.string.kfxaalvl), null));
        json.put("8", prefs.getString(context.getString(R.string.kGraphprof), null));
        return json;
    }
}
