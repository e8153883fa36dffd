// Stand-in for the support library's ActionBar (shrunk name a.b.d.a.a_2, outside code): hands the
// one call the old screen makes on to androidx.appcompat's ActionBar.
package a.b.d.a;

import androidx.appcompat.app.ActionBar;

public class a_2 {
    private final ActionBar actionBar;

    public a_2(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /** setDisplayHomeAsUpEnabled. */
    public void c(boolean showHomeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }
}
