package app.core;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import inc.trilokia.pubgfxtool.activities.HelpFragment;

/**
 * Click listener that toggles the visibility of a help entry's text.
 * Tracks expanded state and animates the arrow rotation.
 */
public final class ExpandToggleListener implements View.OnClickListener {

  public final int index;
  public final TextView content;
  public final ImageView arrow;

  public ExpandToggleListener(HelpFragment fragment, TextView content, ImageView arrow, int index) {
    this.fragment = fragment;
    this.content = content;
    this.arrow = arrow;
    this.index = index;
  }

  public final HelpFragment fragment;

  @Override
  public final void onClick(View view) {
    // The flipped state is stored before animating, so expandedStates[index] always matches the state
    // the animation is moving toward.
    boolean expanded =
        !fragment.expandedStates[index];
    fragment.expandedStates[index] = expanded;
    TextView textView = content;
    ImageView imageView = arrow;
    ViewPropertyAnimator animator;
    if (expanded) {
      textView.setVisibility(View.VISIBLE);
      // The text starts fully transparent so it fades in from zero instead of from its previous
      // alpha.
      textView.setAlpha(0f);
      textView.animate().alpha(1f).setDuration(200).setInterpolator(new DecelerateInterpolator()).start();
      animator = imageView.animate().rotation(180f).setDuration(200);
    } else {
      // The end action runs only after the 150 ms fade has finished.
      textView.animate().alpha(0f).setDuration(150).setInterpolator(new DecelerateInterpolator())
          .withEndAction(new PurchaseCallback(textView, 6)).start();
      animator = imageView.animate().rotation(0f).setDuration(200);
    }
    animator.setInterpolator(new DecelerateInterpolator()).start();
  }


}
