/*
 * Runs one step of applying a graphics profile, chosen by kind. Kinds 0 and 1 set the fragment's
 * landscape mode and start a background task with new one-count latches and the preferences from
 * extra. Kinds 2 to 4 show a non-cancelable confirmation dialog whose run button goes to a
 * listener. Any other kind passes a command string to the fragment, calls its apply methods,
 * rewrites the file named by R.string.userCustom around any backup section, and finally counts
 * down the latch passed as extra. What extra holds depends on kind, and a wrong type fails with
 * ClassCastException.
 */
package app.core;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import inc.trilokia.pubgfxtool.activities.HeaderFragment;
import inc.trilokia.pubgfxtool.free.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.CountDownLatch;

public final class ApplyStepTask implements Runnable {
   /**
    * Values 0 to 4 pick a specific branch of run; every other value takes the default branch.
    */
   public final int kind;
   public final HeaderFragment fragment;
   public final boolean zeroLag;
   /**
    * Must be SharedPreferences for kinds 0 to 4 and a CountDownLatch for any other kind, because
    * each branch casts it without checking.
    */
   public final Object extra;

   public ApplyStepTask(HeaderFragment fragment, boolean zeroLag, Object extra, int kind) {
      this.kind = kind;
      this.fragment = fragment;
      this.zeroLag = zeroLag;
      this.extra = extra;
   }

   @Override
   public void run() {
      boolean zeroLag = this.zeroLag;
      HeaderFragment fragment = this.fragment;
      Object extra = this.extra;
      switch (this.kind) {
         case 0: {
            HeaderFragment owner = this.fragment;
            // Turned on before the worker starts; the dialog branches turn it off again with
            // false.
            owner.setLandscapeMode(true);
            // Each latch starts at one, so anything awaiting it blocks until a single countDown;
            // only the started task holds them after run returns.
            CountDownLatch firstLatch = new CountDownLatch(1);
            CountDownLatch secondLatch = new CountDownLatch(1);
            CountDownLatch thirdLatch = new CountDownLatch(1);
            // The worker is started and not joined, so run returns at once while the task carries
            // on in the background.
            Thread worker = new Thread(new HeaderPrepareTask(owner, firstLatch, secondLatch, this.zeroLag, thirdLatch, (SharedPreferences) extra));
            worker.start();
            return;
         }
         case 1: {
            HeaderFragment owner = this.fragment;
            owner.setLandscapeMode(true);
            CountDownLatch firstLatch = new CountDownLatch(1);
            CountDownLatch secondLatch = new CountDownLatch(1);
            CountDownLatch thirdLatch = new CountDownLatch(1);
            // Same as kind 0, except that a fourth latch is added and the task is
            // HeaderLoadingTask.
            CountDownLatch fourthLatch = new CountDownLatch(1);
            Thread worker = new Thread(new HeaderLoadingTask(owner, firstLatch, secondLatch, this.zeroLag, thirdLatch, fourthLatch, (SharedPreferences) extra));
            worker.start();
            return;
         }
         case 2: {
            // Order matters: requireActivity throws when the fragment is detached, so the null
            // check must come first. A finishing activity gets no dialog at all.
            if (fragment.getActivity() == null || fragment.requireActivity().isFinishing()) {
               return;
            }

            fragment.setLandscapeMode(false);
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(fragment.requireActivity());
            builder.setTitle(R.string.tapply);
            builder.setCancelable(false);
            // With zeroLag the message reads as the warning, a blank line, then "<msg1>
            // <manufacturer> <model>(<memory> RAM) <msg2>"; otherwise it is a single fixed string.
            if (zeroLag) {
               StringBuilder message = new StringBuilder();
               builder.setMessage(
                       message.append(fragment.getStringSafe(R.string.zerolagwarning))
                               .append("\n\n")
                               .append(fragment.getStringSafe(R.string.zerolag1msg))
                               .append(" ")
                               .append(Build.MANUFACTURER)
                               .append(" ")
                               .append(Build.MODEL)
                               .append("(")
                               .append(HeaderFragment.formatTotalMemory())
                               .append(" RAM) ")
                               .append(fragment.getStringSafe(R.string.zerolag2msg))
                               .toString()
               );
            } else {
               builder.setMessage(R.string.gamerGltool);
            }

            // The run listener gets the fragment, the preferences and mode 1; kind 4 passes mode 0
            // to the same listener type.
            builder.setPositiveButton(R.string.run, new VersionDialogListener(fragment, (SharedPreferences) extra, 1));
            builder.setNegativeButton(fragment.getText(R.string.cancel), new DialogButtonListener(2));
            builder.create().show();
            return;
         }
         case 3: {
            // Only detachment is checked here; the finishing check comes later, just before
            // showing.
            if (fragment.getActivity() == null) {
               return;
            }

            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(fragment.requireActivity());
            builder.setTitle(R.string.tapply);
            builder.setCancelable(false);
            if (zeroLag) {
               StringBuilder message = new StringBuilder();
               builder.setMessage(
                       message.append(fragment.getStringSafe(R.string.zerolagwarning))
                               .append("\n\n")
                               .append(fragment.getStringSafe(R.string.zerolag1msg))
                               .append(" ")
                               .append(Build.MANUFACTURER)
                               .append(" ")
                               .append(Build.MODEL)
                               .append("(")
                               .append(HeaderFragment.formatTotalMemory())
                               .append(" RAM) ")
                               .append(fragment.getStringSafe(R.string.zerolag2msg))
                               .toString()
               );
            } else {
               builder.setMessage(R.string.gamerGltoolnew);
            }

            builder.setPositiveButton(R.string.run, new ButtonClickListener(fragment, (SharedPreferences) extra, 2));
            builder.setNegativeButton(fragment.getText(R.string.cancel), new DialogClickListener(11));
            // The dialog is always built once attached, but it is shown only when the activity is
            // not finishing.
            Dialog dialog = builder.create();
            if (!fragment.requireActivity().isFinishing()) {
               dialog.show();
            }

            // Landscape mode is cleared whether or not the dialog was shown, unlike kind 2, which
            // clears it only when it shows one.
            fragment.setLandscapeMode(false);
            return;
         }
         case 4: {
            // Same checks as kind 2 in one condition; when detached or finishing, nothing happens
            // at all.
            if (fragment.getActivity() != null && !fragment.requireActivity().isFinishing()) {
               fragment.setLandscapeMode(false);
               MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(fragment.requireActivity());
               builder.setTitle(R.string.tapply);
               builder.setCancelable(false);
               if (zeroLag) {
                  StringBuilder message = new StringBuilder();
                  builder.setMessage(
                          message.append(fragment.getStringSafe(R.string.zerolagwarning))
                                  .append("\n\n")
                                  .append(fragment.getStringSafe(R.string.zerolag1msg))
                                  .append(" ")
                                  .append(Build.MANUFACTURER)
                                  .append(" ")
                                  .append(Build.MODEL)
                                  .append("(")
                                  .append(HeaderFragment.formatTotalMemory())
                                  .append(" RAM) ")
                                  .append(fragment.getStringSafe(R.string.zerolag2msg))
                                  .toString()
                  );
               } else {
                  builder.setMessage(R.string.gamerGltool);
               }

               builder.setPositiveButton(R.string.run, new VersionDialogListener(fragment, (SharedPreferences) extra, 0));
               builder.setNegativeButton(fragment.getText(R.string.cancel), new DialogButtonListener(2));
               builder.create().show();
               return;
            }

            return;
         }
         default: {
            // The command is built from resource strings in a fixed order, with a space and a
            // hyphen put in between. It ends with a space and the package name this call returns.
            String packageName = fragment.getGamePackageOrDefault();
            StringBuilder command = new StringBuilder();
            command.append(fragment.getStringSafe(R.string.as))
                    .append(fragment.getStringSafe(R.string.ms))
                    .append(" ");
            Strings.appendStrings(fragment, R.string.fs, command, R.string.os, R.string.rs);
            command.append(fragment.getStringSafe(R.string.cs))
                    .append(fragment.getStringSafe(R.string.es))
                    .append("-");
            Strings.appendStrings(fragment, R.string.ss, command, R.string.ts, R.string.os);
            String fullCommand = command
                    .append(fragment.getStringSafe(R.string.ps))
                    .append(" ")
                    .append(packageName)
                    .toString();
            // The command is handed over before any setting is applied.
            fragment.runWithDelay(fullCommand);
            fragment.applyResourceStrings();
            // zeroLag swaps the regular settings and the FPS summary for buildConfig; every other
            // apply call below runs in both modes.
            if (zeroLag) {
               fragment.buildConfig();
            } else {
               fragment.applySettings();
               fragment.updateFpsSummary();
            }

            fragment.applyStyle();
            fragment.applySoundSetting();
            fragment.applyResolution();
            fragment.applyShadowSettings();
            fragment.applyDynamicShadow();
            fragment.applyAntiAliasingSettings();
            fragment.applyDetailMode();
            fragment.applyGraphicsRenderingLevel();
            fragment.applyObjectLoadSettings();
            fragment.applyMaterialQuality2();
            fragment.applyColorFormat();
            fragment.applyPowerSavingSetting();
            fragment.applyLobbyEnhancedMode();
            fragment.applySwift();
            // The joined lines are the new profile text merged into the file below.
            String config = fragment.joinLines();
            String content;

            // Each line is read back with a "\n" ending. A missing or unreadable file, or a null
            // activity from a detached fragment, ends in the catch and leaves content empty.
            try (InputStream input = new FileInputStream(new File(fragment.getActivity().getExternalFilesDir(null), fragment.getStringSafe(R.string.userCustom)));
                 BufferedReader reader = new BufferedReader(new InputStreamReader(input))) {
               StringBuilder text = new StringBuilder();

               while (true) {
                  String line = reader.readLine();
                  if (line == null) {
                     content = text.toString();
                     break;
                  }

                  text.append(line).append("\n");
               }
            } catch (Exception e) {
               e.printStackTrace();
               // Empty content matches neither merge case, so the lines are cleared below.
               content = "";
            }

            // Merges the existing backup section with the new profile; lines are cleared only when nothing was written
            written: {
               try {
                  String merged;
                  FragmentActivity activity;
                  String fileName;
                  // Example: for content "[BackUp DeviceProfile]...+CVars...[UserCustom
                  // DeviceProfile]X", the result is "[UserCustom DeviceProfile]X", a newline, then
                  // the new config. Content that starts with the backup header but has no "+CVars"
                  // is not written.
                  if (content.startsWith("[BackUp")) {
                     if (content.contains("+CVars")) {
                        // lastIndexOf gives -1 when the header is absent, and substring(-1) throws
                        // StringIndexOutOfBoundsException. That exception is logged, and the lines
                        // are cleared.
                        String section = content.substring(content.lastIndexOf("[UserCustom DeviceProfile]"));
                        merged = section + "\n" + config;
                        activity = fragment.getActivity();
                        fileName = fragment.getStringSafe(R.string.userCustom);
                        AppHelpers.writeExternalFile(activity, fileName, merged);
                        // Leaving the labelled block skips the clearing, so fragment.lines keeps
                        // its content after a successful write.
                        break written;
                     }
                  } else if (content.contains("+CVars")) {
                     // Here the new config goes first, followed by everything from the backup
                     // header onward. A missing header throws in the same way and is caught.
                     String section = content.substring(content.indexOf("[BackUp DeviceProfile]"));
                     merged = config + "\n" + section;
                     activity = fragment.getActivity();
                     fileName = fragment.getStringSafe(R.string.userCustom);
                     AppHelpers.writeExternalFile(activity, fileName, merged);
                     break written;
                  }
               } catch (Exception e) {
                  e.printStackTrace();
               }

               // Reached after no write: empty content, a layout that did not match, or a caught
               // exception.
               fragment.lines = new String[0];
            }

            CountDownLatch latch = (CountDownLatch) extra;
            // Runs whether or not the file was written. An exception from any earlier call in this
            // branch leaves run before this point, and the latch is never counted down.
            latch.countDown();
            return;
         }
      }
   }
}
