package app.core;

import inc.trilokia.pubgfxtool.activities.HeaderFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.concurrent.CountDownLatch;

/**
 * UI-thread step between the copy-in and the copy-out of the storage-grant chain. When the staged
 * user-custom file arrived with its "+CVars" lines, the apply engine edits it on a worker
 * (ApplyStepTask default kind, which counts the latch down); otherwise the apply is marked failed
 * (the header's "patch failed" row) and the latch is counted down here.
 */
public final class CheckRunnable implements Runnable {
    public final HeaderFragment fragment;
    public final CountDownLatch latch;
    public final String filePath;
    public final boolean zeroLag;

    public CheckRunnable(HeaderFragment fragment, CountDownLatch latch, String filePath, boolean zeroLag) {
        this.fragment = fragment;
        this.latch = latch;
        this.filePath = filePath;
        this.zeroLag = zeroLag;
    }

    @Override
    public final void run() {
        // Stays empty when the file is missing or cannot be read, so both cases take the failure
        // path below.
        String content = "";
        File file = new File(filePath);
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                content = new String(AppHelper.readAll(in));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A detached fragment also counts as failure, even when the marker is present.
        if (content.contains("+CVars") && fragment.getActivity() != null) {
            new Thread(new ApplyStepTask(fragment, zeroLag, latch, 5)).start();
            return;
        }
        AppHelpers.patchFailed = true;
        AppHelpers.patchFailCount++;
        if (fragment.dynamicPreference != null) {
            fragment.dynamicPreference.setVisible(true);
        }
        // The latch is counted down exactly once per run: here on failure, or by the worker
        // otherwise. Skipping both would leave the waiter blocked.
        latch.countDown();
    }
}
