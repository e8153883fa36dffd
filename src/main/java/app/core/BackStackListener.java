/*
 * Keeps the action bar's Up button in step with the fragment back stack. It shows only when the
 * stack holds entries and the activity is not in two-pane mode; the toolbar state is then
 * refreshed.
 */
package app.core;

import androidx.fragment.app.FragmentManager;

import inc.trilokia.pubgfxtool.activities.MainActivity;

public final class BackStackListener implements FragmentManager.OnBackStackChangedListener {
   public final MainActivity activity;

   public BackStackListener(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onBackStackChanged() {
      MainActivity owner = this.activity;
      int entryCount = owner.getSupportFragmentManager().getBackStackEntryCount();
      boolean isAtRoot = entryCount == 0;
      // The action bar may be absent; in that case only the toolbar update runs.
      if (owner.getSupportActionBar() != null) {
         owner.getSupportActionBar().setDisplayHomeAsUpEnabled(!owner.twoPane && !isAtRoot);
      }

      owner.updateToolbarState();
   }
}
