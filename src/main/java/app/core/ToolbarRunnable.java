/*
 * Runnable that performs one deferred Toolbar action, chosen by the action code.
 */
package app.core;

import androidx.appcompat.widget.Toolbar;

public final class ToolbarRunnable implements Runnable {
    public final int action;
    public final Toolbar toolbar;

    public ToolbarRunnable(Toolbar toolbar, int action) {
        this.action = action;
        this.toolbar = toolbar;
    }

    public final void run() {
        switch (this.action) {
            case 0:
                this.toolbar.collapseActionView();
                break;
            // Every action other than 0 invalidates the menu.
            default:
                this.toolbar.invalidateMenu();
                break;
        }
    }
}
