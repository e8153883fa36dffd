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
        Context context = MyApplication.appContext;
        String pkg = fragment.getGamePackageName();
        // Pairs of folder and file name. The first two are in the config folder, the save is in
        // the FPS folder.
        String[][] files = {
                {context.getString(R.string.baseGFXPath), context.getString(R.string.userCustom)},
                {context.getString(R.string.baseGFXPath), context.getString(R.string.userSettings)},
                {context.getString(R.string.baseFPSPath), context.getString(R.string.activeSave)}};
        try {
            if (mode == 1) {
                String base = fragment.getBaseUriForVersion();
                // With no stored grant, mode 1 does nothing and no file is reset.
                DocumentFile tree = base.isEmpty() ? null : DocumentFile.fromTreeUri(context, Uri.parse(base));
                if (tree != null) {
                    // A tree on the game's own folder starts there; a tree on Android/data needs
                    // the package folder first.
                    String prefix = base.contains(pkg) ? "" : pkg;
                    for (String[] entry : files) {
                        DocumentFile dir = TroubleshootFragment.findOrCreateDirectory(tree, prefix + entry[0], "w");
                        // A folder that cannot be found or made skips its file. The other files
                        // are still handled.
                        if (dir == null) continue;
                        DocumentFile old = dir.findFile(entry[1]);
                        if (old != null) old.delete();
                        // Created empty. A failed create is not reported.
                        dir.createFile("application/octet-stream", entry[1]);
                    }
                }
            } else {
                for (String[] entry : files) {
                    File dir = new File(context.getString(R.string.sourceBasePath) + pkg + entry[0]);
                    // The result of mkdirs is not checked. A missing folder shows up as an
                    // exception from createNewFile.
                    dir.mkdirs();
                    File file = new File(dir, entry[1]);
                    file.delete();
                    file.createNewFile();
                }
            }
        } catch (Exception e) {
            // Any failure stops the remaining files, but the status still updates.
            e.printStackTrace();
        }
        // Runs on the thread that ran this task.
        fragment.updateStatusUi(fragment.prefs);
    }
}
