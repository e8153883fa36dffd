package app.core;

import android.content.SharedPreferences;

import inc.trilokia.pubgfxtool.activities.HeaderFragment;
import inc.trilokia.pubgfxtool.free.R;
import inc.trilokia.pubgfxtool.other.MyApplication;

import java.io.File;
import java.util.concurrent.CountDownLatch;

/**
 * The storage-grant chain started by ApplyStepTask kind 0: copy the user-custom file in, edit it,
 * copy it out, then the final dialog. The staged copy lives in the app's external files folder.
 */
public final class HeaderPrepareTask implements Runnable {
    public final HeaderFragment fragment;
    public final CountDownLatch loadLatch;
    public final CountDownLatch checkLatch;
    public final boolean flag;
    public final CountDownLatch saveLatch;
    public final SharedPreferences prefs;

    public HeaderPrepareTask(HeaderFragment fragment, CountDownLatch loadLatch, CountDownLatch checkLatch,
                             boolean flag, CountDownLatch saveLatch, SharedPreferences prefs) {
        this.fragment = fragment;
        this.loadLatch = loadLatch;
        this.checkLatch = checkLatch;
        this.flag = flag;
        this.saveLatch = saveLatch;
        this.prefs = prefs;
    }

    @Override
    public final void run() {
        // The staged copy's path is built once here and handed down the chain.
        String path = new File(MyApplication.appContext.getExternalFilesDir(null),
                fragment.getStringSafe(R.string.userCustom)).getPath();
        // The next step runs synchronously on this same thread. The latches, flag and prefs pass
        // through unchanged.
        new HeaderLoadingTask(fragment, loadLatch, checkLatch, flag, path, saveLatch, prefs).run();
    }
}
