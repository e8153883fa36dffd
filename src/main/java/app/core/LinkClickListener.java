package app.core;

import androidx.preference.Preference;

import inc.trilokia.pubgfxtool.activities.AboutFragment;
import inc.trilokia.pubgfxtool.activities.CommunityFragment;

/**
 * Preference click listener for the community links.
 * Kind 0 opens the Telegram channel in the Telegram app or browser, any other kind the YouTube channel.
 */
public final class LinkClickListener implements Preference.OnPreferenceClickListener {

  public final int kind;

  /**
   * kind selects the link opened on click. Only 0 picks the first branch; every other value opens
   * the video channel.
   */
  public LinkClickListener(CommunityFragment fragment, int kind) {
    this.kind = kind;
    this.fragment = fragment;
  }

  public final CommunityFragment fragment;

  @Override
  public final boolean onPreferenceClick(Preference preference) {
    switch (kind) {
      case 0:
        {
          ChooserLauncher.openLink(
              fragment.requireContext(),
              null,
              "tg://resolve?domain=example_channel",
              "https://t.me/example_channel");
          // Returning true marks the click as handled, so the preference runs no default action.
          return true;
        }
      default:
        {
          AboutFragment.openYoutube(
              fragment.requireContext(),
              "https://www.youtube.com/channel/UCexample000000000000000");
          return true;
        }
    }
  }
}
