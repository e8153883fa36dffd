/*
 * On every draw pass of the view tree, posts a new TaskRunner2 to the handler from
 * Constants.mainHandler. The TaskRunner2 is built from this listener with code 4, so its work runs
 * after the draw, not inside it.
 */
package app.core;

import android.view.View;
import android.view.ViewTreeObserver;

public final class DrawListener implements ViewTreeObserver.OnDrawListener {
   public final ViewOwner owner;
   public final View view;

   public DrawListener(ViewOwner owner, View view) {
      this.owner = owner;
      this.view = view;
   }

   @Override
   public void onDraw() {
      TaskRunner2 command = new TaskRunner2(this, this, 4, false);
      Constants.mainHandler().post(command);
   }
}
