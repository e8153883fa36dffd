/*
 * Runs a chain of settings steps for a HeaderFragment, starting each step only after the previous
 * step's CountDownLatch has reached zero. Mode 0 comes from the constructor that takes a fourth
 * latch. In that mode every step runs on its own new thread and the chain waits on that step's
 * latch. Mode 1 comes from the constructor that takes a file path: it loads settings, runs a check
 * on the UI thread, then saves settings. Both modes finish with applySettingsOnUiThread(flag,
 * prefs).
 */
package app.core;

import android.content.SharedPreferences;
import android.util.Log;

import inc.trilokia.pubgfxtool.activities.HeaderFragment;

import java.util.concurrent.CountDownLatch;

public final class HeaderLoadingTask implements Runnable {
    public final HeaderFragment fragment;
    public final CountDownLatch fileLatch;
    public final boolean flag;
    public final CountDownLatch finishLatch;
    public final int mode;
    public final Object payload;  // a latch in mode 0, a file path in mode 1
    public final SharedPreferences prefs;
    public final CountDownLatch startLatch;

    public HeaderLoadingTask(HeaderFragment fragment,
                             CountDownLatch startLatch,
                             CountDownLatch fileLatch,
                             boolean flag,
                             CountDownLatch finishLatch,
                             CountDownLatch payload,
                             SharedPreferences prefs) {
        // Choosing this constructor sets mode 0, and the fourth latch is stored in payload.
        this.mode = 0;
        this.fragment = fragment;
        this.startLatch = startLatch;
        this.fileLatch = fileLatch;
        this.flag = flag;
        this.finishLatch = finishLatch;
        this.payload = payload;
        this.prefs = prefs;
    }

    public HeaderLoadingTask(HeaderFragment fragment,
                             CountDownLatch startLatch,
                             CountDownLatch fileLatch,
                             boolean flag,
                             String filePath,
                             CountDownLatch finishLatch,
                             SharedPreferences prefs) {
        this.mode = 1;
        this.fragment = fragment;
        this.startLatch = startLatch;
        this.fileLatch = fileLatch;
        this.flag = flag;
        this.payload = filePath;
        this.finishLatch = finishLatch;
        this.prefs = prefs;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                CountDownLatch payloadLatch = (CountDownLatch) this.payload;
                HeaderFragment fragment = this.fragment;
                try {
                    // The fixed order is start, file, finish, then payload step, and no thread is
                    // started until the await on the previous step's latch has returned.
                    new Thread(new ShellSequenceTask(fragment, this.startLatch, 1)).start();
                    this.startLatch.await();
                    new Thread(new ApplyStepTask(fragment, this.flag, this.fileLatch, 5)).start();
                    this.fileLatch.await();
                    new Thread(new ShellSequenceTask(fragment, this.finishLatch, 2)).start();
                    this.finishLatch.await();
                    new Thread(new ShellSequenceTask(fragment, payloadLatch, 0)).start();
                    payloadLatch.await();
                    fragment.applySettingsOnUiThread(this.flag, this.prefs);
                } catch (InterruptedException e) {
                    // An interrupt during any await stops the chain, so the remaining steps and
                    // the final apply are skipped and only a log entry is left.
                    e.printStackTrace();
                    Log.e("MainActivity", "Error in operations", e);
                }
                return;
            }
            default: {
                String filePath = (String) this.payload;
                HeaderFragment fragment = this.fragment;
                try {
                    // loadAllSettings is given startLatch, and the await that follows blocks until
                    // that latch reaches zero.
                    fragment.loadAllSettings(this.startLatch);
                    this.startLatch.await();
                    // When the fragment is detached, the check is skipped and fileLatch is counted
                    // down here, so with a count of one the await below returns at once.
                    if (fragment.getActivity() == null) {
                        this.fileLatch.countDown();
                    } else {
                        // The await below returns only once fileLatch reaches zero, which here
                        // depends on CheckRunnable running on the UI thread.
                        fragment.getActivity().runOnUiThread(new CheckRunnable(fragment, this.fileLatch, filePath, this.flag));
                    }
                    this.fileLatch.await();
                    fragment.saveAllSettings(this.finishLatch);
                    this.finishLatch.await();
                    fragment.applySettingsOnUiThread(this.flag, this.prefs);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Log.e("MainActivity", "Error in file operations", e);
                }
            }
        }
    }
}
