/*
 * Runs one of two Storage Access Framework jobs for a HeaderFragment, whose getBaseUri supplies
 * the persisted tree URI. Kind 0 finds or creates a subdirectory under that tree and replaces a
 * named file there with a newly created empty one. Kind 1 copies a file from the app's external
 * files directory into such a subdirectory and then deletes the source. Each job counts down the
 * given CountDownLatch in a finally block, so a thread waiting on it wakes whatever the outcome.
 * An IllegalArgumentException or SecurityException is logged and reported through
 * HeaderFragment.onSafFailure.
 */
package app.core;

import android.net.Uri;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import inc.trilokia.pubgfxtool.activities.HeaderFragment;
import inc.trilokia.pubgfxtool.other.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;

/**
 * One Runnable for several jobs: kind selects the job and how target, first, second and third are
 * cast. Kinds 0 and 1 take a HeaderFragment and a CountDownLatch. (The transport library's own
 * kind, which nothing in the program starts, is dropped.)
 */
public final class TaskRunner implements Runnable {
   public final int kind;
   public final Object target;
   public final Object first;
   public final Object second;
   public final Object third;

   public TaskRunner(Object target, Object first, Object second, Object third, int kind) {
      this.kind = kind;
      this.target = target;
      this.first = first;
      this.second = second;
      this.third = third;
   }

   public final void run() {
      // Any kind other than 0 or 1 does nothing and counts down no latch.
      switch (this.kind) {
         case 0: {
            HeaderFragment fragment = (HeaderFragment)this.target;
            String dirName = (String)this.first;
            String fileName = (String)this.second;
            CountDownLatch latch = (CountDownLatch)this.third;
            // Dereferences the target, so a null fragment fails here, outside the try block.
            fragment.getClass();

            try {
               String baseUri = fragment.getBaseUri();
               // With no base URI the job logs and ends.
               if (!baseUri.isEmpty()) {
                  Uri uri = Uri.parse(baseUri);
                  DocumentFile root = DocumentFile.fromTreeUri(MyApplication.appContext, uri);
                  if (root != null && root.exists()) {
                     DocumentFile dir = HeaderFragment.findOrCreateDocument(root, dirName, null);
                     if (dir != null && dir.exists()) {
                        DocumentFile existing = dir.findFile(fileName);
                        // An existing file that cannot be deleted ends the job; otherwise, whether
                        // the old file was deleted or absent, a new file is created.
                        if (existing != null && existing.exists() && !existing.delete()) {
                           Log.e("MainActivity", "Failed to delete file: " + fileName);
                        } else {
                           DocumentFile created = dir.createFile("", fileName);
                           if (created != null) {
                              created.getUri().toString();
                           } else {
                              Log.e("MainActivity", "Failed to create file: " + fileName);
                           }
                        }
                     } else {
                        Log.e("MainActivity", "Target directory does not exist: ".concat(dirName));
                     }
                  } else {
                     Log.e("MainActivity", "Invalid URI or directory does not exist.");
                  }
               } else {
                  Log.e("MainActivity", "Persisted URI is empty.");
               }
            } catch (IllegalArgumentException | SecurityException e) {
               Log.e(HeaderFragment.TAG, "SAF file step failed", e);
               HeaderFragment.onSafFailure();
            } finally {
               latch.countDown();
            }
            return;
         }
         case 1: {
            HeaderFragment fragment = (HeaderFragment)this.target;
            // The argument order is swapped from kind 0: first is the file name and second the
            // directory name.
            String fileName = (String)this.first;
            String dirName = (String)this.second;
            CountDownLatch latch = (CountDownLatch)this.third;
            fragment.getClass();

            try {
               // Holding the fragment's monitor keeps kind 1 jobs for the same fragment from
               // copying at the same time; kind 0 takes no lock.
               synchronized (fragment) {
                  File externalFilesDir = MyApplication.appContext.getExternalFilesDir(null);
                  File source = new File(externalFilesDir, fileName);
                  if (source.exists()) {
                     try (InputStream input = new FileInputStream(source)) {
                        String baseUri = fragment.getBaseUri();
                        if (!baseUri.isEmpty()) {
                           Uri uri = Uri.parse(baseUri);
                           DocumentFile root = DocumentFile.fromTreeUri(MyApplication.appContext, uri);
                           // Unlike kind 0, an empty base URI or a missing tree ends this job
                           // without a log entry.
                           if (root != null && root.exists()) {
                              DocumentFile dir = HeaderFragment.findOrCreateDocument(root, dirName, null);
                              if (dir != null && dir.exists()) {
                                 DocumentFile existing = dir.findFile(fileName);
                                 // Existence is not checked first here; a failed delete returns,
                                 // and both the finally block and the input's close still run.
                                 if (existing != null && !existing.delete()) {
                                    Log.e("MainActivity", "Failed to delete existing target file.");
                                    return;
                                 }

                                 DocumentFile targetFile = dir.createFile("application/octet-stream", fileName);
                                 if (targetFile != null) {
                                    try (OutputStream output = MyApplication.appContext.getContentResolver().openOutputStream(targetFile.getUri())) {
                                       byte[] buffer = new byte[1024];

                                       // Copies in 1024-byte chunks until read returns -1, writing
                                       // only the bytes read; a 2500-byte file becomes writes of
                                       // 1024, 1024 and 452.
                                       for (int read = input.read(buffer); read != -1; read = input.read(buffer)) {
                                          output.write(buffer, 0, read);
                                       }

                                       targetFile.getUri().toString();
                                       // The source is deleted only after every chunk was written,
                                       // and a failed delete is only logged.
                                       if (!source.delete()) {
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
            return;
         }
      }
   }
}
