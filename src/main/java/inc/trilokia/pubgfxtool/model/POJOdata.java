/*
 * Holds one shared settings record that Gson fills from JSON keys, and reads single settings out
 * of it when asked. Most values live inside the preferences string. That string is itself a JSON
 * object in which each single-character key holds one setting. Every getter for such a setting
 * builds a new JSONObject from the current string, so results always follow the last
 * setPreferences call and nothing is cached. When the string is absent or a key cannot be read,
 * the plain string getters give null (four of them give "1"), and the boolean getters give false;
 * a few methods turn stored codes into display labels, and two read the installed app and the
 * device's default shared preferences through a Context.
 */
package inc.trilokia.pubgfxtool.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;

import com.google.gson.annotations.SerializedName;

import inc.trilokia.pubgfxtool.free.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The same type serves as both the outer record and a list entry. The "data" field holds more
 * POJOdata objects, so a response carrying a message and a list shares these fields with each
 * record inside that list; which fields are filled depends on the JSON that was parsed.
 */
public class POJOdata {
    @SerializedName("email")
    private String email;

    @SerializedName("sharedBy")
    private String sharedBy;

    @SerializedName("title")
    private String title;

    /**
     * Raw JSON text, not a parsed object. The getters below parse it again on every call, and when
     * it is null each of them returns its fallback without touching JSON.
     */
    @SerializedName("preferences")
    private String preferences;

    @SerializedName("message")
    private String message;

    /**
     * Nested records, reached through getNoticeArrayList and setNoticeArrayList; the list
     * reference is stored and handed back as it is.
     */
    @SerializedName("data")
    private ArrayList<POJOdata> POJOdataList;

    /**
     * Assigns all six fields directly with no checks, so null arguments stay null and the later
     * getters fall back to their defaults.
     */
    public POJOdata(String email, String sharedBy, String title, String preferences, String message, ArrayList<POJOdata> POJOdataList) {
        this.email = email;
        this.sharedBy = sharedBy;
        this.title = title;
        this.preferences = preferences;
        this.message = message;
        this.POJOdataList = POJOdataList;
    }

    /**
     * Reads key "p" from the preferences JSON. It returns null when preferences is null, when the
     * text is not valid JSON, or when the key is absent, because the JSONException is printed and
     * the local that is still null gets returned.
     */
    public String getAFLvl() {
        String preferences = getPreferences();
        if (preferences != null) {
            String gameResolution = null;
            try {
                gameResolution = new JSONObject(preferences).getString("p");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return gameResolution;
        }
        return null;
    }

    /**
     * Same pattern as getAFLvl with key "d". This is a value stored in the record, not the running
     * app's version, which getCurrentAppVersion gives instead.
     */
    public String getAppVersion() {
        String preferences = getPreferences();
        if (preferences != null) {
            String gameResolution = null;
            try {
                gameResolution = new JSONObject(preferences).getString("d");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return gameResolution;
        }
        return null;
    }

    /**
     * Looks up this app's own package through PackageManager and returns its versionName. Any
     * exception is printed and yields null.
     */
    public String getCurrentAppVersion(Context context) {
        String version = null;
        try {
            // Flags 0 asks for the basic PackageInfo, which includes versionName.
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Does not use the record at all. It reads the device's default SharedPreferences under the
     * key named by the string resource kVersion, and gives "6" when nothing is stored there.
     */
    public String getCurrentGameVersion(Context context) {
        String kVersion = PreferenceManager.getDefaultSharedPreferences(context).
                getString(context.getString(R.string.kVersion), "6");
        return kVersion;
    }

    /**
     * True only when key "r" holds exactly the text "true". A missing key, bad JSON, null
     * preferences or any other text such as "TRUE" leaves the initial false.
     */
    public Boolean getDetailMode() {
        String preferences = getPreferences();
        Boolean detailMode = false;
        if (preferences != null) {
            String gameResolution = null;
            try {
                gameResolution = new JSONObject(preferences).getString("r");
                // The JSONException path skips this check, so the false set above survives any
                // parse failure.
                if (gameResolution.equals("true")) {
                    detailMode = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return detailMode;
    }

    /**
     * Same null-on-failure pattern as getAFLvl, reading key "s".
     */
    public String getDetailModeProfile() {
        String preferences = getPreferences();
        if (preferences != null) {
            String gameResolution = null;
            try {
                gameResolution = new JSONObject(preferences).getString("s");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return gameResolution;
        }
        return null;
    }

    /**
     * Same boolean pattern as getDetailMode, reading key "4". The key is the character "4", since
     * JSONObject keys are strings.
     */
    public Boolean getDynshadow() {
        String preferences = getPreferences();
        Boolean dynshadow = false;
        if (preferences != null) {
            String gameResolution = null;
            try {
                gameResolution = new JSONObject(preferences).getString("4");
                if (gameResolution.equals("true")) {
                    dynshadow = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return dynshadow;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Same null-on-failure pattern, reading key "h".
     */
    public String getFPS() {
        String preferences = getPreferences();
        if (preferences != null) {
            String gameResolution = null;
            try {
                gameResolution = new JSONObject(preferences).getString("h");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return gameResolution;
        }
        return null;
    }

    /**
     * Unlike the getters that return null, this one falls back to "1" both when preferences is
     * null and when key "5" cannot be read.
     */
    public String getFXAA() {
        String preferences = getPreferences();
        if (preferences != null) {
            // Starting at "1" matters: if getString throws, the assignment never happens and this
            // default is what gets returned.
            String gameResolution = "1";
            try {
                gameResolution = new JSONObject(preferences).getString("5");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return gameResolution;
        }
        // Reached only when preferences is null, so it keeps the same "1" fallback as the failure
        // path above.
        return "1";
    }

    /**
     * Same null-on-failure pattern, reading key "w".
     */
    public String getGPUOpti() {
        String preferences = getPreferences();
        if (preferences != null) {
            String gameResolution = null;
            try {
                gameResolution = new JSONObject(preferences).getString("w");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return gameResolution;
        }
        return null;
    }

    /**
     * Reads key "g". Its code decides the label in getGameGraphicstype whenever zero lag is off.
     */
    public String getGameGraphics() {
        String preferences = getPreferences();
        if (preferences != null) {
            String gameResolution = null;
            try {
                gameResolution = new JSONObject(preferences).getString("g");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return gameResolution;
        }
        return null;
    }

    /**
     * Picks a label from one of two codes. When getZeroLag is true it uses the zero-lag profile
     * from key "u"; otherwise it uses the graphics code from key "g". Codes outside the listed
     * cases, including a missing value, leave the result null.
     */
    public String getGameGraphicstype() {
        String gameGraphicstype = null;
        if (getZeroLag()) {
            // Prefixing "" turns a null profile into the text "null". The switch can take that
            // without a NullPointerException, and it matches no case.
            String zeroLagProfile = "" + getZeroLagProfile();
            // Profiles cycle through four labels, where (n - 1) mod 4 picks Smooth, Balanced, HD,
            // HDR. For example, "10" gives (10 - 1) mod 4 = 1, Balanced, and "16" gives 3, HDR.
            switch (zeroLagProfile) {
                case "1":
                    gameGraphicstype = "Smooth";
                    break;
                case "2":
                    gameGraphicstype = "Balanced";
                    break;
                case "3":
                    gameGraphicstype = "HD";
                    break;
                case "4":
                    gameGraphicstype = "HDR";
                    break;
                case "5":
                    gameGraphicstype = "Smooth";
                    break;
                case "6":
                    gameGraphicstype = "Balanced";
                    break;
                case "7":
                    gameGraphicstype = "HD";
                    break;
                case "8":
                    gameGraphicstype = "HDR";
                    break;
                case "9":
                    gameGraphicstype = "Smooth";
                    break;
                case "10":
                    gameGraphicstype = "Balanced";
                    break;
                case "11":
                    gameGraphicstype = "HD";
                    break;
                case "12":
                    gameGraphicstype = "HDR";
                    break;
                case "13":
                    gameGraphicstype = "Smooth";
                    break;
                case "14":
                    gameGraphicstype = "Balanced";
                    break;
                case "15":
                    gameGraphicstype = "HD";
                    break;
                case "16":
                    gameGraphicstype = "HDR";
                    break;

            }
        } else {
            // Same null guard as above. Here the codes "1" to "6" each map to a different label,
            // so "5" gives "Ultra HD" and anything else gives null.
            String gameGraphics = "" + getGameGraphics();
            switch (gameGraphics) {
                case "1":
                    gameGraphicstype = "Smooth";
                    break;
                case "2":
                    gameGraphicstype = "Balanced";
                    break;
                case "3":
                    gameGraphicstype = "HD";
                    break;
                case "4":
                    gameGraphicstype = "HDR";
                    break;
                case "5":
                    gameGraphicstype = "Ultra HD";
                    break;
                case "6":
                    gameGraphicstype = "Super Smooth";
                    break;
            }
        }
        return gameGraphicstype;
    }

    /**
     * Same null-on-failure pattern, reading key "f".
     */
    public String getGameResolution() {
        String preferences = getPreferences();
        if (preferences != null) {
            String gameResolution = null;
            try {
                gameResolution = new JSONObject(preferences).getString("f");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return gameResolution;
        }
        return null;
    }

    /**
     * Maps the stored version code from key "e" to a display string. Unlike the graphics labels,
     * any code that matches no case gives "Unknown" rather than null; this includes a null code,
     * which the concatenation turns into "null". Several codes share one string, so the label
     * cannot be turned back into a code.
     */
    public String getGameVariant() {
        String gameVersion = "" + getGameVersion();

        String gameVersiontype = null;
        switch (gameVersion) {
            case "2":
                gameVersiontype = "Version: 1.13x";
                break;
            case "3":
                gameVersiontype = "Version: 1.6x";
                break;
            case "4":
                gameVersiontype = "Version: 1.6x";
                break;
            case "5":
                gameVersiontype = "Version: 1.7x";
                break;
            case "6":
                gameVersiontype = "Version: 1.6x";
                break;
            case "7":
                gameVersiontype = "Version: 1.6x";
                break;
            case "8":
                gameVersiontype = "Version: 1.6x";
                break;
            case "9":
                gameVersiontype = "Version: 1.6x";
                break;
            case "10":
                gameVersiontype = "Version: 0.21.0x";
                break;
            case "11":
                gameVersiontype = "Version: 1.6x";
                break;
            case "12":
                gameVersiontype = "Version: 4.6x";
                break;
            // This branch also catches the "null" text produced when key "e" is missing.
            default:
                gameVersiontype = "Unknown";
                break;
        }
        return gameVersiontype;
    }

    /**
     * Reads key "e". Both getGameVariant and getGameVersoiontype switch on this value, so changing
     * what is stored here changes both labels.
     */
    public String getGameVersion() {
        String preferences = getPreferences();
        if (preferences != null) {
            String gameResolution = null;
            try {
                gameResolution = new JSONObject(preferences).getString("e");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return gameResolution;
        }
        return null;
    }

    /**
     * A second label for the same "e" code, built from the same set of codes as getGameVariant,
     * with "Unknown" again as the default.
     */
    public String getGameVersoiontype() {
        String gameVersion = "" + getGameVersion();

        String gameVersiontype = null;
        switch (gameVersion) {
            case "2":
                gameVersiontype = "China";
                break;
            case "3":
                gameVersiontype = "Korean";
                break;
            case "4":
                gameVersiontype = "Global";
                break;
            case "5":
                gameVersiontype = "Global(Beta)";
                break;
            case "6":
                gameVersiontype = "Global";
                break;
            case "7":
                gameVersiontype = "Korean";
                break;
            case "8":
                gameVersiontype = "Vietnam";
                break;
            case "9":
                gameVersiontype = "Tawian";
                break;
            case "10":
                gameVersiontype = "Lite";
                break;
            case "11":
                gameVersiontype = "India";
                break;
            case "12":
                gameVersiontype = "Flash";
                break;
            // Covers a missing code too, since the "" prefix makes it the text "null".
            default:
                gameVersiontype = "Unknown";
                break;
        }
        return gameVersiontype;
    }

    /**
     * Same null-on-failure pattern, reading key "q".
     */
    public String getGrapRen() {
        String preferences = getPreferences();
        if (preferences != null) {
            String grapRen = null;
            try {
                grapRen = new JSONObject(preferences).getString("q");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return grapRen;
        }
        return null;
    }

    /**
     * Same null-on-failure pattern, reading key "v".
     */
    public String getHardwareRenAPI() {
        String preferences = getPreferences();
        if (preferences != null) {
            String gameResolution = null;
            try {
                gameResolution = new JSONObject(preferences).getString("v");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return gameResolution;
        }
        return null;
    }

    /**
     * Same null-on-failure pattern, reading key "b".
     */
    public String getManufacture() {
        String preferences = getPreferences();
        if (preferences != null) {
            String gameResolution = null;
            try {
                gameResolution = new JSONObject(preferences).getString("b");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return gameResolution;
        }
        return null;
    }

    /**
     * Same boolean pattern as getDetailMode, reading key "x".
     */
    public Boolean getMemoryBoost() {
        String preferences = getPreferences();
        Boolean MemoryBoost = false;
        if (preferences != null) {
            String gameResolution = null;
            try {
                gameResolution = new JSONObject(preferences).getString("x");
                if (gameResolution.equals("true")) {
                    MemoryBoost = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return MemoryBoost;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Falls back to "1" like getFXAA, reading key "7".
     */
    public String getMlod() {
        String preferences = getPreferences();
        if (preferences != null) {
            String gameResolution = "1";
            try {
                gameResolution = new JSONObject(preferences).getString("7");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return gameResolution;
        }
        return "1";
    }

    /**
     * Same null-on-failure pattern, reading key "c".
     */
    public String getModel() {
        String preferences = getPreferences();
        if (preferences != null) {
            String gameResolution = null;
            try {
                gameResolution = new JSONObject(preferences).getString("c");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return gameResolution;
        }
        return null;
    }

    /**
     * Same boolean pattern, reading key "n". The matching level is a separate string returned by
     * getMsaaLvl.
     */
    public Boolean getMsaa() {
        String preferences = getPreferences();
        Boolean msaa = false;
        if (preferences != null) {
            String gameResolution = null;
            try {
                gameResolution = new JSONObject(preferences).getString("n");
                if (gameResolution.equals("true")) {
                    msaa = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return msaa;
    }

    /**
     * Same null-on-failure pattern, reading key "o". It is read independently of the flag from
     * getMsaa.
     */
    public String getMsaaLvl() {
        String preferences = getPreferences();
        if (preferences != null) {
            String gameResolution = null;
            try {
                gameResolution = new JSONObject(preferences).getString("o");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return gameResolution;
        }
        return null;
    }

    /**
     * Returns the list stored under the JSON key "data". It is null if that key was absent when
     * Gson filled the object.
     */
    public ArrayList<POJOdata> getNoticeArrayList() {
        return POJOdataList;
    }

    /**
     * Same null-on-failure pattern, reading key "a".
     */
    public String getOSAPI() {
        String preferences = getPreferences();
        if (preferences != null) {
            String gameResolution = null;
            try {
                gameResolution = new JSONObject(preferences).getString("a");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return gameResolution;
        }
        return null;
    }

    /**
     * Falls back to "1" like getFXAA, reading key "6".
     */
    public String getOlod() {
        String preferences = getPreferences();
        if (preferences != null) {
            String drawDis = "1";
            try {
                drawDis = new JSONObject(preferences).getString("6");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return drawDis;
        }
        return "1";
    }

    /**
     * Every preference getter goes through this accessor, so each call sees the current string.
     */
    public String getPreferences() {
        return preferences;
    }

    /**
     * Same boolean pattern, reading key "j".
     */
    public Boolean getShadow() {
        String preferences = getPreferences();
        Boolean shadow = false;
        if (preferences != null) {
            String gameResolution = null;
            try {
                gameResolution = new JSONObject(preferences).getString("j");
                if (gameResolution.equals("true")) {
                    shadow = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return shadow;
    }

    /**
     * Same null-on-failure pattern, reading key "m".
     */
    public String getShadowDis() {
        String preferences = getPreferences();
        if (preferences != null) {
            String drawDis = null;
            try {
                drawDis = new JSONObject(preferences).getString("m");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return drawDis;
        }
        return null;
    }

    /**
     * Same null-on-failure pattern, reading key "l".
     */
    public String getShadowPixelRes() {
        String preferences = getPreferences();
        if (preferences != null) {
            String gameResolution = null;
            try {
                gameResolution = new JSONObject(preferences).getString("l");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return gameResolution;
        }
        return null;
    }

    /**
     * Same null-on-failure pattern, reading key "k".
     */
    public String getShadowlvl() {
        String preferences = getPreferences();
        if (preferences != null) {
            String gameResolution = null;
            try {
                gameResolution = new JSONObject(preferences).getString("k");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return gameResolution;
        }
        return null;
    }

    public String getSharedBy() {
        return sharedBy;
    }

    /**
     * Same null-on-failure pattern, reading key "i".
     */
    public String getStyle() {
        String preferences = getPreferences();
        if (preferences != null) {
            String gameResolution = null;
            try {
                gameResolution = new JSONObject(preferences).getString("i");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return gameResolution;
        }
        return null;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Falls back to "1" like getFXAA, reading key "8".
     */
    public String getZeroGraphics() {
        String preferences = getPreferences();
        if (preferences != null) {
            String drawDis = "1";
            try {
                drawDis = new JSONObject(preferences).getString("8");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return drawDis;
        }
        return "1";
    }

    /**
     * Uses the boolean pattern with key "t". Its result decides which branch getGameGraphicstype
     * takes.
     */
    public Boolean getZeroLag() {
        String preferences = getPreferences();
        Boolean zerolag = false;
        if (preferences != null) {
            String gameResolution = null;
            try {
                gameResolution = new JSONObject(preferences).getString("t");
                if (gameResolution.equals("true")) {
                    zerolag = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return zerolag;
    }

    /**
     * Returns the raw profile code from key "u". getGameGraphicstype labels it directly, while
     * getZeroLagProfileFix narrows it.
     */
    public String getZeroLagProfile() {
        String preferences = getPreferences();
        if (preferences != null) {
            String gameResolution = null;
            try {
                gameResolution = new JSONObject(preferences).getString("u");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return gameResolution;
        }
        return null;
    }

    /**
     * Narrows the profile code from key "u" to "1" through "8". Codes 1 to 8 pass through
     * unchanged and 9 to 12 drop by four, so "11" becomes "7". Codes 13 to 16, which
     * getGameGraphicstype still accepts, and any other value give null.
     */
    public String getZeroLagProfileFix() {
        // The "" prefix again turns a null profile into "null", which falls through every case.
        String zerolag = "" + getZeroLagProfile();
        String gameGraphicstype = null;
        switch (zerolag) {
            case "1":
                gameGraphicstype = "1";
                break;
            case "2":
                gameGraphicstype = "2";
                break;
            case "3":
                gameGraphicstype = "3";
                break;
            case "4":
                gameGraphicstype = "4";
                break;
            case "5":
                gameGraphicstype = "5";
                break;
            case "6":
                gameGraphicstype = "6";
                break;
            case "7":
                gameGraphicstype = "7";
                break;
            case "8":
                gameGraphicstype = "8";
                break;
            // From here each case subtracts four, so profiles 9 to 12 land on 5 to 8. They keep
            // the same place in the Smooth, Balanced, HD, HDR cycle: 9 and 5 are both Smooth, 11
            // and 7 are both HD.
            case "9":
                gameGraphicstype = "5";
                break;
            case "10":
                gameGraphicstype = "6";
                break;
            case "11":
                gameGraphicstype = "7";
                break;
            case "12":
                gameGraphicstype = "8";
                break;

        }
        return gameGraphicstype;
    }

    /**
     * Same null-on-failure pattern, reading key "0".
     */
    public String getcolorfo() {
        String preferences = getPreferences();
        if (preferences != null) {
            String drawDis = null;
            try {
                drawDis = new JSONObject(preferences).getString("0");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return drawDis;
        }
        return null;
    }

    /**
     * Same boolean pattern as getDetailMode, reading key "1"; only the local name differs.
     */
    public Boolean getlighteffect() {
        String preferences = getPreferences();
        Boolean zerolag = false;
        if (preferences != null) {
            String gameResolution = null;
            try {
                gameResolution = new JSONObject(preferences).getString("1");
                if (gameResolution.equals("true")) {
                    zerolag = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return zerolag;
    }

    /**
     * Same null-on-failure pattern, reading key "2".
     */
    public String getlightlvl() {
        String preferences = getPreferences();
        if (preferences != null) {
            String drawDis = null;
            try {
                drawDis = new JSONObject(preferences).getString("2");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return drawDis;
        }
        return null;
    }

    /**
     * Same boolean pattern, reading key "3".
     */
    public Boolean getpotato() {
        String preferences = getPreferences();
        Boolean shadow = false;
        if (preferences != null) {
            String gameResolution = null;
            try {
                gameResolution = new JSONObject(preferences).getString("3");
                if (gameResolution.equals("true")) {
                    shadow = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return shadow;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Replaces the nested list reference. The caller's list object is kept, so later changes to it
     * show through getNoticeArrayList.
     */
    public void setNoticeArrayList(ArrayList<POJOdata> responses) {
        this.POJOdataList = responses;
    }

    /**
     * Every preference getter parses this string on its next call. A null or malformed value makes
     * them return their fallbacks: null, "1" or false depending on the getter.
     */
    public void setPreferences(String preferences) {
        this.preferences = preferences;
    }

    public void setSharedBy(String sharedBy) {
        this.sharedBy = sharedBy;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
