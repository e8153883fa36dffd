/*
 * Adapts a SearchView to two window-insets listener interfaces, the AndroidX core one and the
 * Material ViewUtils one. Each callback forwards to a static SearchView method with the stored
 * instance; the ViewUtils variant also passes on the relative padding it receives.
 */
package app.core;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.internal.ViewUtils;
import com.google.android.material.search.SearchView;

public final class InsetsListener implements ViewUtils.OnApplyWindowInsetsListener, OnApplyWindowInsetsListener {
   public final SearchView searchView;

   public InsetsListener(SearchView searchView) {
      this.searchView = searchView;
   }

   @Override
   public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
      return SearchView.h(searchView, view, windowInsetsCompat);
   }

   @Override
   public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat, ViewUtils.RelativePadding relativePadding) {
      return SearchView.g(searchView, view, windowInsetsCompat, relativePadding);
   }
}
