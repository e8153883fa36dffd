package app.core;

/**
 * Main-thread steps selected by kind. Kind 0: the remove-ads state or price has been read again;
 * runs the screen's BillingManager.purchaseCallback if one is set. Kind 1: a shell command of the
 * apply job has finished.
 */
public final class CounterTask implements Runnable {
    public final int kind;
    /** Shell commands of the apply job finished so far. */
    public static int commandsRun;

    public CounterTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                Runnable callback = BillingManager.purchaseCallback;
                // Without a callback set, the refresh has nothing on screen to update.
                if (callback != null) callback.run();
                return;
            }
            case 1: {
                // A shell command of the apply job has finished (TaskRunnable kind 1).
                commandsRun++;
                return;
            }
        }
    }
}
