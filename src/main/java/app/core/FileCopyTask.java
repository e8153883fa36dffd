/*
 * Runnable that copies a file between a Storage Access Framework tree, whose URI the fragment
 * supplies, and the app's external files directory, in a direction chosen by mode. Mode 0 finds
 * sourceName under folderName in the tree and streams it into a local file named fileName; if the
 * document cannot be opened, it hands the same names to a TaskRunner on the fragment's executor.
 * Any other mode streams the local sourceName into a new fileName inside folderName of the tree,
 * replacing an existing one, and then deletes the local source. Both paths count down the latch in
 * finally, so a waiting thread is released whatever the outcome.
 */
package app.core;

import android.net.Uri;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import inc.trilokia.pubgfxtool.activities.HeaderFragment;
import inc.trilokia.pubgfxtool.other.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;

public final class FileCopyTask implements Runnable {
    public final int mode;
    public final HeaderFragment fragment;
    public final String sourceName ,folderName,fileName;
    /**
     * Counted down once per run, in each branch's finally block, which also covers the early
     * return and SAF failures.
     */
    public final CountDownLatch latch;

    public FileCopyTask(HeaderFragment fragment, String sourceName, String folderName, String fileName, CountDownLatch latch, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.sourceName = sourceName;
        this.folderName = folderName;
        this.fileName = fileName;
        this.latch = latch;
    }

    @Override
    public final void run() {
        // Only 0 selects the tree-to-local copy, and every other value takes the local-to-tree
        // path.
        switch (mode) {
            case 0:
                // Copy the document from the granted tree into the app's external files directory.
                try {
                    String baseUri = fragment.getBaseUri();
                    // An empty base URI means there is no tree to read from, so the step is
                    // skipped without logging while the latch is still released.
                    if (!baseUri.isEmpty()) {
                        Uri treeUri = Uri.parse(baseUri);
                        DocumentFile initialDir = DocumentFile.fromTreeUri(MyApplication.appContext, treeUri);
                        if (initialDir != null && initialDir.exists()) {
                            // The lookup gets both names here but folderName and null in the other
                            // mode; a null result ends the step with nothing copied.
                            DocumentFile documentFile = HeaderFragment.findOrCreateDocument(initialDir, sourceName, folderName);
                            if (documentFile != null) {
                                // try-with-resources closes the input stream even when writing
                                // fails, and a null stream from the resolver skips the copy.
                                try (InputStream sourceStream = MyApplication.appContext.getContentResolver().openInputStream(documentFile.getUri())) {
                                    if (sourceStream != null) {
                                        File targetFile = new File(MyApplication.appContext.getExternalFilesDir(null), fileName);
                                        try (FileOutputStream fos = new FileOutputStream(targetFile)) {
                                            // Copies in 1024-byte chunks until read returns -1;
                                            // for example, a 2500-byte file takes writes of 1024,
                                            // 1024 and 452 bytes.
                                            byte[] buffer = new byte[1024];
                                            while (true) {
                                                int length = sourceStream.read(buffer);
                                                if (length == -1) {
                                                    break;
                                                }
                                                fos.write(buffer, 0, length);
                                            }
                                            targetFile.getAbsolutePath();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            Log.e("MainActivity", "Error writing to target file", e);
                                            // A partly written copy is not left behind.
                                            targetFile.delete();
                                        }
                                    }
                                } catch (FileNotFoundException e) {
                                    // When the document cannot be opened, the copy is retried
                                    // through a TaskRunner with mode 0, and this task's finally
                                    // still counts down the latch without waiting for that runner.
                                    TaskRunner runner = new TaskRunner(fragment, sourceName, fileName, latch, 0);
                                    fragment.executor.execute(runner);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    Log.e("MainActivity", "Error reading from source file", e);
                                }
                            }
                        }
                    }
                } catch (IllegalArgumentException | SecurityException e) {
                    // Only IllegalArgumentException and SecurityException from the SAF steps are
                    // caught here; they are logged and reported through onSafFailure before the
                    // latch is released.
                    Log.e(HeaderFragment.TAG, "SAF file step failed", e);
                    HeaderFragment.onSafFailure();
                } finally {
                    latch.countDown();
                }
                break;
            default:
                // Move the local file into the target folder of the granted tree.
                try {
                    // Locking on the fragment keeps two moves for the same fragment from
                    // interleaving, and it also excludes any other code synchronized on that
                    // fragment; mode 0 does not take this lock.
                    synchronized (fragment) {
                        File sourceFile = new File(MyApplication.appContext.getExternalFilesDir(null), sourceName);
                        if (sourceFile.exists()) {
                            try (InputStream sourceStream = new FileInputStream(sourceFile)) {
                                String baseUri = fragment.getBaseUri();
                                if (!baseUri.isEmpty()) {
                                    Uri treeUri = Uri.parse(baseUri);
                                    DocumentFile rootDir = DocumentFile.fromTreeUri(MyApplication.appContext, treeUri);
                                    if (rootDir != null && rootDir.exists()) {
                                        DocumentFile targetDir = HeaderFragment.findOrCreateDocument(rootDir, folderName, null);
                                        if (targetDir != null && targetDir.exists()) {
                                            DocumentFile existingFile = targetDir.findFile(fileName);
                                            // An existing target is deleted first so that the new
                                            // file takes its place; if that deletion fails, the
                                            // move stops and the local source is kept.
                                            if (existingFile != null && !existingFile.delete()) {
                                                Log.e("MainActivity", "Failed to delete existing target file.");
                                                return;
                                            }
                                            DocumentFile targetFile = targetDir.createFile("application/octet-stream", fileName);
                                            if (targetFile != null) {
                                                try (OutputStream targetStream = MyApplication.appContext.getContentResolver().openOutputStream(targetFile.getUri())) {
                                                    // Same 1024-byte chunked loop as mode 0, reading
                                                    // from the local file and writing through the
                                                    // resolver's output stream.
                                                    byte[] buffer = new byte[1024];
                                                    while (true) {
                                                        int length = sourceStream.read(buffer);
                                                        if (length == -1) {
                                                            break;
                                                        }
                                                        targetStream.write(buffer, 0, length);
                                                    }
                                                    targetFile.getUri().toString();
                                                    // The local file is removed only after the write
                                                    // loop completes without an IOException, which makes
                                                    // this branch a move rather than a copy; a failed
                                                    // delete is only logged.
                                                    if (!sourceFile.delete()) {
                                                        Log.e("MainActivity", "Failed to delete the source file.");
                                                    }
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                    Log.e("MainActivity", "Error writing to target file", e);
                                                }
                                            } else {
                                                Log.e("MainActivity", "Failed to create target file.");
                                            }
                                        } else {
                                            Log.e("MainActivity", "Target directory does not exist.");
                                        }
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                Log.e("MainActivity", "Error reading from source file", e);
                            }
                        } else {
                            Log.e("MainActivity", "Source file does not exist.");
                        }
                    }
                } catch (IllegalArgumentException | SecurityException e) {
                    Log.e(HeaderFragment.TAG, "SAF file step failed", e);
                    HeaderFragment.onSafFailure();
                } finally {
                    latch.countDown();
                }
                break;
        }
    }
}
