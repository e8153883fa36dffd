package app.core;

import android.app.Activity;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

/**
 * App-wide helpers of the apply job: the "patch failed" state shown on the header, the staging
 * file writer and the shell path-check tail.
 */
public final class AppHelpers {
    /** The last apply could not reach the game files. */
    public static boolean patchFailed;
    public static int patchFailCount;

    /** Writes text to a file of the app's external files folder (the staging folder). */
    public static void writeExternalFile(Activity activity, String name, String text) {
        try (FileOutputStream out = new FileOutputStream(new File(activity.getExternalFilesDir(null), name))) {
            // FileOutputStream replaces any existing file. getBytes uses the platform charset,
            // UTF-8 on Android. A failure is only logged, and the caller is not told.
            out.write(text.getBytes());
        } catch (Exception e) {
            Log.e("AppHelpers", "write failed: " + name, e);
        }
    }

    /**
     * The tail of a path-recreating command. Its text is built from hidden shell fragments, which
     * stay empty (no plain value is given to them).
     */
    public static String buildShellCommand(String path) {
        return "";
    }
}
