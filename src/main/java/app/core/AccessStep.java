/*
 * Immutable holder for one step's texts, flags and click handler; each field is set once in the
 * constructor and then read directly.
 */
package app.core;

import android.view.View;

public final class AccessStep {
  public final boolean enabled;
  public final CharSequence titleText;
  public final CharSequence subtitleText;
  public final CharSequence bodyText;
  public final CharSequence actionText;
  public final boolean dismissable;
  public final boolean primary;
  public final View.OnClickListener clickListener;

  public AccessStep(
      boolean isPrimary,
      boolean isActive,
      String title,
      String subtitle,
      String body,
      String action,
      boolean isDismissable,
      View.OnClickListener onClick) {
    this.primary = isPrimary;
    // A primary step is never enabled. For example, isActive=true with isPrimary=true gives
    // enabled=false, so only an active, non-primary step is enabled.
    this.enabled = isActive && !isPrimary;
    this.titleText = title;
    this.subtitleText = subtitle;
    this.bodyText = body;
    this.actionText = action;
    this.dismissable = isDismissable;
    this.clickListener = onClick;
  }
}
