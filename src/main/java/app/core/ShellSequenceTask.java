/*
 * Assembles one of several command strings from the fragment's string resources and builder
 * helpers, then hands it to the fragment's runWithDelay. The kind fixed at construction picks the
 * sequence. Kind 0 brackets a launch of the game package between source-path commands built with
 * flag false and with flag true. Kinds 1 and 2 build file commands for the settings directories,
 * and any other kind merges a backup file and copies a template log. Each branch counts down the
 * shared latch once after its work, so a thread awaiting it continues only then.
 */
package app.core;

import inc.trilokia.pubgfxtool.activities.HeaderFragment;
import inc.trilokia.pubgfxtool.free.R;

import java.util.concurrent.CountDownLatch;

/**
 * Builds and runs one of the fragment's command sequences, then counts down the latch.
 */
public final class ShellSequenceTask implements Runnable {

    public final HeaderFragment fragment;
    public final CountDownLatch latch;
    /**
     * The values 0, 1 and 2 select their own branches, and any other value takes the default
     * branch.
     */
    public final int kind;

    public ShellSequenceTask(HeaderFragment fragment, CountDownLatch latch, int kind) {
        this.fragment = fragment;
        this.latch = latch;
        this.kind = kind;
    }

    @Override
    public final void run() {
        HeaderFragment frag = fragment;

        switch (kind) {
            case 0: {
                // Source and OBB paths are built with flag false before the launch command and
                // with flag true after it, using the same ms plus vs string.
                String baseAside = frag.buildSourcePaths(frag.getStringSafe(R.string.ms) + frag.getStringSafe(R.string.vs), false);
                String obbAside = frag.buildObbSourcePaths(frag.getStringSafe(R.string.ms) + frag.getStringSafe(R.string.vs), false);

                String gamePackage = frag.getGamePackageOrDefault();
                StringBuilder launchBuilder = new StringBuilder();
                launchBuilder.append(frag.getStringSafe(R.string.ps));
                launchBuilder.append(frag.getStringSafe(R.string.ms)).append(" ");
                Strings.appendStrings(frag, R.string.cs, launchBuilder, R.string.ls, R.string.es);
                // The launch command ends with a space and then the game package returned by the
                // fragment.
                launchBuilder.append(frag.getStringSafe(R.string.as)).append(frag.getStringSafe(R.string.rs)).append(" ").append(gamePackage);
                String launchCommand = launchBuilder.toString();

                String baseBack = frag.buildSourcePaths(frag.getStringSafe(R.string.ms) + frag.getStringSafe(R.string.vs), true);
                String obbBack = frag.buildObbSourcePaths(frag.getStringSafe(R.string.ms) + frag.getStringSafe(R.string.vs), true);

                // The steps are joined with &&, so in a shell each one runs only if the previous
                // one succeeded. A failure therefore skips every later step, including the
                // flag-true path commands.
                String commandSequence = baseAside + " && " + obbAside + " && " + launchCommand + " && " + baseBack + " && " + obbBack;
                frag.runWithDelay(commandSequence);
                latch.countDown();
                break;
            }
            case 1: {
                // Both commands share the cs and ps prefix built by concatStrings and pass false
                // as the last argument. The save command targets the FPS directory and uses
                // activeSaveName as its third argument.
                String customCommand = frag.buildCommand(frag.getGfxDirectory(), frag.getStringSafe(R.string.userCustom), frag.getStringSafe(R.string.userCustom), Strings.concatStrings(frag, R.string.cs, new StringBuilder(), R.string.ps), false);
                String saveCommand = frag.buildCommand(frag.getFpsDirectory(), frag.getStringSafe(R.string.activeSave), frag.activeSaveName, Strings.concatStrings(frag, R.string.cs, new StringBuilder(), R.string.ps), false);

                String commandSequence = customCommand + " && " + saveCommand;
                frag.runWithDelay(commandSequence);
                latch.countDown();
                break;
            }
            case 2: {
                String customCommand = frag.buildCommand(frag.getGfxDirectory(), frag.getStringSafe(R.string.userCustom), frag.getStringSafe(R.string.userCustom), Strings.concatStrings(frag, R.string.cs, new StringBuilder(), R.string.ps), true);
                // Unlike kind 1, every command here passes true, and the save command swaps its
                // names so backupName comes first and the activeSave string second.
                String saveCommand = frag.buildCommand(frag.getFpsDirectory(), frag.backupName, frag.getStringSafe(R.string.activeSave), Strings.concatStrings(frag, R.string.cs, new StringBuilder(), R.string.ps), true);
                String settingsCommand = frag.buildCommand(frag.getGfxDirectory(), frag.getStringSafe(R.string.userSettings), frag.getStringSafe(R.string.userSettings), Strings.concatStrings(frag, R.string.cs, new StringBuilder(), R.string.ps), true);
                String gameSettingsCommand = frag.buildCommand(frag.getGfxDirectory(), frag.getStringSafe(R.string.GameUserSettings), frag.getStringSafe(R.string.GameUserSettings), Strings.concatStrings(frag, R.string.cs, new StringBuilder(), R.string.ps), true);

                // This chains four commands, so a failure in the custom or save step skips both
                // settings commands.
                String commandSequence = customCommand + " && " + saveCommand + " && " + settingsCommand + " && " + gameSettingsCommand;
                frag.runWithDelay(commandSequence);
                latch.countDown();
                break;
            }
            default: {
                // File work runs only while the fragment is attached and has an activity. The
                // latch below is still counted down, so a waiting thread is released either way.
                if (frag.isAdded() && frag.getActivity() != null) {
                    String saveUrl = frag.buildSaveUri(frag.getBaseGfxPath(), frag.getStringSafe(R.string.userCustom));
                    String textAsset = frag.joinLines();
                    frag.mergeBackupFile(saveUrl, textAsset);
                    frag.copyTemplateLog();
                }
                latch.countDown();
                break;
            }
        }
    }
}
