package app.core;

import android.content.Context;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import inc.trilokia.pubgfxtool.activities.TroubleshootFragment;
import inc.trilokia.pubgfxtool.free.R;
import inc.trilokia.pubgfxtool.other.MyApplication;

import java.io.File;

/**
 * The troubleshooter's game-file reset without the shell: mode 1 through the linked folder (SAF
 * tree), mode 0 through direct paths (legacy storage). Like the shell path checks it removes
 * UserCustom.ini, UserSettings.ini and the active save and creates them again empty, then
 * updates the status.
 */
public final class TroubleshootTask implements Runnable {
    public final TroubleshootFragment fragment;
    public final int mode;

    public TroubleshootTask(TroubleshootFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public final void run() {
        Context c = MyApplication.appContext;
        String pkg = fragment.getGamePackageName();
        String[][] files = {
                {c.getString(R.string.baseGFXPath), c.getString(R.string.userCustom)},
                {c.getString(R.string.baseGFXPath), c.getString(R.string.userSettings)},
                {c.getString(R.string.baseFPSPath), c.getString(R.string.activeSave)}};
        try {
            if (mode == 1) {
                String base = fragment.getBaseUriForVersion();
                DocumentFile tree = base.isEmpty() ? null : DocumentFile.fromTreeUri(c, Uri.parse(base));
                if (tree != null) {
                    // A tree on the game's own folder starts there; a tree on Android/data needs
                    // the package folder first.
                    String prefix = base.contains(pkg) ? "" : pkg;
                    for (String[] f : files) {
                        DocumentFile dir = TroubleshootFragment.findOrCreateDirectory(tree, prefix + f[0], "w");
                        if (dir == null) continue;
                        DocumentFile old = dir.findFile(f[1]);
                        if (old != null) old.delete();
                        dir.createFile("application/octet-stream", f[1]);
                    }
                }
            } else {
                for (String[] f : files) {
                    File dir = new File(c.getString(R.string.sourceBasePath) + pkg + f[0]);
                    dir.mkdirs();
                    File file = new File(dir, f[1]);
                    file.delete();
                    file.createNewFile();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        fragment.updateStatusUi(fragment.prefs);
    }
}
