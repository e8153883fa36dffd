package app.core;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Runs the apply job's shell commands (the static command, then execShellCommand): through the
 * GLTool helper or a Shizuku process. The class once merged several library roles selected by
 * `type` (media sources, protocol lists, message schemas, loaders); only the library's own code
 * used those, they could not compile here and are dropped.
 */
public final class MediaSourceFactory {
   public static RemoteProcess shellProcess;
   public static String shellCommand;
   public final int type;

   public MediaSourceFactory(int type) {
      this.type = type;
   }

   /**
    * shellCommand is static, so the most recent instance built this way decides what
    * execShellCommand runs for every caller.
    */
   public MediaSourceFactory(String shellCommand) {
      this.type = 7;
      MediaSourceFactory.shellCommand = shellCommand;
   }

   /**
    * Uses the shell helper when the mode is "gltool", or when the mode is not "shizuku", Shizuku
    * is not granted and gltool is ready. Otherwise it starts a Shizuku process. Every exception is
    * swallowed.
    */
   public static void execShellCommand() {
      String mode = ShellAccess.getAccessMode();
      if ("gltool".equals(mode) || !"shizuku".equals(mode) && !ShellAccess.isShizukuGranted() && ShellAccess.isGltoolReady()) {
         ShellAccess.runShellCommand(shellCommand);
         return;
      }

      try {
         shellProcess = ShizukuBinder.newProcess("/", new String[]{"sh", "-c", shellCommand});
         String line = (new BufferedReader(new InputStreamReader(shellProcess.getInputStream()))).readLine();
         // `throw null` raises a NullPointerException that the catch absorbs. So a first output
         // line, or a command starting with "cd ", returns without waitFor.
         if (line != null) {
            throw null;
         }

         if (shellCommand.startsWith("cd ")) {
            throw null;
         }

         shellProcess.waitFor();
      } catch (Exception e) {
      }
   }
}
