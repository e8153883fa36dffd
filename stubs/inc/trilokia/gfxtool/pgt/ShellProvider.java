package inc.trilokia.gfxtool.pgt;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the helper app's (GLTool) shell provider "<pkg>.shell", which on a device lives in
 * another app. call("status") answers allowed/ready; call("exec", command) answers "no_access"
 * with the refusal message when not allowed, else records the command and answers empty output
 * with exit 0. It runs NO command. A test registers it under the helper app's authority and
 * installs that package.
 */
public final class ShellProvider extends ContentProvider {
    public static volatile boolean allowed;
    public static volatile boolean ready;
    public static volatile String refusal;
    public static final List<String> commands = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle b = new Bundle();
        if ("status".equals(method)) {
            b.putBoolean("allowed", allowed);
            b.putBoolean("ready", ready);
            return b;
        }
        if ("exec".equals(method)) {
            if (!allowed || !ready) {
                b.putString("error", "no_access");
                b.putString("message", refusal);
                return b;
            }
            synchronized (commands) {
                commands.add(arg);
            }
            b.putString("output", "");
            b.putInt("exit", 0);
            return b;
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
