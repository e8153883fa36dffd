/*
 * On click, passes two candidate links for the stored video id to ChooserLauncher.openLink: first
 * a vnd.youtube: scheme URI, then the https shorts page URL.
 */
package app.core;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import inc.trilokia.pubgfxtool.activities.HeaderFragment;

public final class ShortsLinkClickListener implements View.OnClickListener {
    public final HeaderFragment fragment;
    public final String videoId;

    public ShortsLinkClickListener(HeaderFragment fragment, String videoId) {
        this.fragment = fragment;
        this.videoId = videoId;
    }

    @Override
    public final void onClick(View view) {
        // getActivity returns null when the fragment is not attached, and that value is passed on
        // as is.
        FragmentActivity activity = fragment.getActivity();

        String[] urls = new String[]{
                "vnd.youtube:" + videoId,
                "https://youtube.com/shorts/" + videoId
        };

        ChooserLauncher.openLink(activity, null, urls);
    }
}
