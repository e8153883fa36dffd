package core;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

/*
 * Stand-in for the fallback update checker library's background check (not served). It reads
 * the JSON update file at url, e.g.
 *   {"latestVersion":"0.22.2","latestVersionCode":201,"url":"http://127.0.0.1:8080/app.apk",
 *    "releaseNotes":"..."}   (releaseNotes may also be an array of lines)
 * and reports latestVersionCode, url and releaseNotes to callback (UpdateCheckHelper kind 4), or
 * a failure when the file cannot be read, the check is off or the source is not JSON (mode 6).
 */
public final class UpdateCheckTask extends AsyncTask<Void, Void, JSONObject> {
    public WeakReference activityRef;
    public UpdateCheckHelper prefsWrapper;
    public Boolean checkEnabled;
    public int mode;
    public String url;
    public UpdateCheckHelper callback;
    public String error;

    @Override
    protected JSONObject doInBackground(Void... voids) {
        if (activityRef == null || activityRef.get() == null || !Boolean.TRUE.equals(checkEnabled) || mode != 6) {
            error = "check not run";
            return null;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != 200) {
                error = "HTTP " + connection.getResponseCode();
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            }
            return new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            error = e.toString();
            return null;
        }
    }

    @Override
    protected void onPostExecute(JSONObject json) {
        if (json == null || !json.has("latestVersionCode")) {
            callback.onFailed(error != null ? error : "no latestVersionCode");
            return;
        }
        Object notes = json.opt("releaseNotes");
        String releaseNotes;
        if (notes instanceof JSONArray) {
            StringBuilder sb = new StringBuilder();
            JSONArray lines = (JSONArray) notes;
            for (int i = 0; i < lines.length(); i++) {
                if (i > 0) sb.append('\n');
                sb.append(lines.optString(i));
            }
            releaseNotes = sb.toString();
        } else {
            releaseNotes = notes == null ? "" : notes.toString();
        }
        callback.onSuccess(json.optInt("latestVersionCode"), json.optString("url", ""), releaseNotes);
    }
}
