package app.core;

import java.util.concurrent.CountDownLatch;

/**
 * Runs the troubleshooter's path commands through the shell, in order: the three "pre" commands,
 * then the three that recreate the files, then counts the latch down.
 */
public final class PathCheckTask implements Runnable {
    public final String customPre;
    public final String settingsPre;
    public final String fpsPre;
    public final String customCmd;
    public final String settingsCmd;
    public final String fpsCmd;
    public final CountDownLatch latch;

    public PathCheckTask(String customPre, String settingsPre, String fpsPre,
                         String customCmd, String settingsCmd, String fpsCmd, CountDownLatch latch) {
        this.customPre = customPre;
        this.settingsPre = settingsPre;
        this.fpsPre = fpsPre;
        this.customCmd = customCmd;
        this.settingsCmd = settingsCmd;
        this.fpsCmd = fpsCmd;
        this.latch = latch;
    }

    @Override
    public final void run() {
        try {
            // Order matters here: every pre command runs before any recreate command.
            String[] commands = {customPre, settingsPre, fpsPre, customCmd, settingsCmd, fpsCmd};
            for (String command : commands) {
                // The command is static in MediaSourceFactory: set it, then run it.
                new MediaSourceFactory(command);
                MediaSourceFactory.execShellCommand();
            }
        } finally {
            // Counting down in finally releases a waiter even when a command throws.
            latch.countDown();
        }
    }
}
