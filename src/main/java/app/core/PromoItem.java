package app.core;

import org.json.JSONObject;

/**
 * One cross-promotion entry of the promo config. installState and clickState are the keys under
 * which the "promo_config" prefs remember that the promoted app was found installed and that the
 * promo was clicked (or dismissed).
 */
public final class PromoItem {
    public final String id;
    public final String placement;
    public final String title;
    public final String summary;
    public final String description;
    public final String body;
    public final String buttonText;
    public final String iconUrl;
    public final String imageUrl;
    public final String packageName;
    public final String url;
    public final String installState;
    public final String clickState;
    private final boolean enabled;

    public PromoItem(JSONObject o) {
        this.packageName = o.optString("packageName", "");
        // When id is absent it falls back to packageName. For example, packageName "a.b" gives
        // installState "installed_a.b".
        this.id = o.optString("id", packageName);
        this.placement = o.optString("placement", "");
        this.title = o.optString("title", "");
        this.summary = o.optString("summary", "");
        // description and body fall back to title and summary, which is why those two are read
        // first.
        this.description = o.optString("description", title);
        this.body = o.optString("body", summary);
        this.buttonText = o.optString("buttonText", "Install");
        // A null fallback is returned only when the key is absent. A JSON null value comes back as
        // the text "null".
        this.iconUrl = o.optString("iconUrl", null);
        this.imageUrl = o.optString("imageUrl", null);
        this.url = o.optString("url", null);
        // An entry is enabled unless it says otherwise.
        this.enabled = o.optBoolean("enabled", true);
        this.installState = "installed_" + id;
        this.clickState = "clicked_" + id;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
