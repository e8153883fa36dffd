package util.storage.files;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File steps of the old screen on shared storage. Paths are the root path plus the game's
 * "/Android/data/..." strings, so the root path has no trailing separator.
 */
public class FileHelper {
    private static final String TAG = "FileHelper";
    private final Context context;

    public FileHelper(Context context) {
        this.context = context;
    }

    public String getRootPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    public boolean createDir(String path) {
        File dir = new File(path);
        // An existing folder counts as success; mkdirs also creates any missing parents.
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Copies from to to (creating to's folder); a missing source copies nothing. */
    public boolean copyFile(String from, String to) {
        File source = new File(from);
        // A missing source, or a source that is a folder, returns false before the target is
        // touched.
        if (!source.isFile()) return false;
        File target = new File(to);
        // A bare target name has no parent and skips folder creation. If mkdirs fails, opening the
        // output below throws and the copy returns false.
        if (target.getParentFile() != null) target.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return true;
        } catch (IOException e) {
            Log.w(TAG, "copy " + from + " -> " + to, e);
            return false;
        }
    }

    /** Deletes the file, so the game writes it afresh with its defaults on its next start. */
    public boolean resetFile(String path) {
        File file = new File(path);
        // A file that is already missing counts as reset.
        return !file.exists() || file.delete();
    }
}
