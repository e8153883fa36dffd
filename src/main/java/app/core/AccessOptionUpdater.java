/*
 * Refreshes the access-method chooser in a dialog to match the choice in selected[0], where true
 * picks the GL tool option and false picks Shizuku. Each run restyles both cards and their radio
 * backgrounds and swaps the guide text. It also loads a video thumbnail with Glide, points the
 * guide click at that video through ShortsLinkClickListener, and relabels the positive button. All
 * views and grant flags are captured once in the constructor, so the same runnable can be run
 * again after selected[0] changes.
 */
package app.core;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;

import inc.trilokia.pubgfxtool.activities.HeaderFragment;
import inc.trilokia.pubgfxtool.free.R;

public final class AccessOptionUpdater implements Runnable {
    public final HeaderFragment fragment;
    /**
     * One-element array read on every run, so code that shares the array can flip the choice and
     * run this updater again.
     */
    public final boolean[] selected;
    public final MaterialCardView glToolCard;
    public final int strokeColor;
    public final MaterialCardView shizukuCard;
    public final View optionsView;
    public final View guideView;
    public final TextView guideText;
    public final Context context;
    public final ImageView thumbnailView;
    public final boolean glToolGranted;
    public final boolean shizukuGranted;
    public final AlertDialog dialog;

    @Override
    public final void run() {
        boolean useGlTool = selected[0];
        // A stroke color of 0 is fully transparent, so only the chosen card shows an outline; the
        // two cards always get opposite checked states.
        glToolCard.setStrokeColor(useGlTool ? strokeColor : 0);
        shizukuCard.setStrokeColor(useGlTool ? 0 : strokeColor);
        glToolCard.setChecked(useGlTool);
        shizukuCard.setChecked(!useGlTool);
        optionsView.findViewById(R.id.opt_gltool_radio)
                .setBackgroundResource(useGlTool ? R.drawable.bg_access_radio_on : R.drawable.bg_access_radio);
        optionsView.findViewById(R.id.opt_shizuku_radio)
                .setBackgroundResource(!useGlTool ? R.drawable.bg_access_radio_on : R.drawable.bg_access_radio);
        // YouTube video id of the guide for the selected access method
        String videoId = useGlTool ? "iw0YZPJJdCQ" : "P09WO4WVty4";
        guideView.setVisibility(View.VISIBLE);
        guideText.setText(useGlTool ? R.string.access_guide_gltool : R.string.access_guide_shizuku);
        // Thumbnail loading errors are swallowed, so a failed load still lets the click handler
        // and the button label below be updated.
        try {
            Glide.with(context).load("https://img.youtube.com/vi/" + videoId + "/mqdefault.jpg").into(thumbnailView);
        } catch (Exception ignored) {
        }
        guideView.setOnClickListener(new ShortsLinkClickListener(fragment, videoId));
        TextView button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // AlertDialog.getButton returns null while the dialog has not created its buttons, and the
        // label is then left alone. Example: GL tool chosen but not granted gives
        // access_get_gltool, and granted gives access_use_gltool.
        if (button != null) {
            button.setText(useGlTool
                    ? (glToolGranted ? R.string.access_use_gltool : R.string.access_get_gltool)
                    : (shizukuGranted ? R.string.access_use_shizuku : R.string.access_get_shizuku));
        }
    }

    public AccessOptionUpdater(HeaderFragment fragment, boolean[] selected, MaterialCardView glToolCard, int strokeColor, MaterialCardView shizukuCard,
                        View optionsView, View guideView, TextView guideText, FragmentActivity context, ImageView thumbnailView,
                        AlertDialog dialog, boolean glToolGranted, boolean shizukuGranted) {
        this.fragment = fragment;
        this.selected = selected;
        this.glToolCard = glToolCard;
        this.strokeColor = strokeColor;
        this.shizukuCard = shizukuCard;
        this.optionsView = optionsView;
        this.guideView = guideView;
        this.guideText = guideText;
        this.context = context;
        this.thumbnailView = thumbnailView;
        this.dialog = dialog;
        this.glToolGranted = glToolGranted;
        this.shizukuGranted = shizukuGranted;
    }
}
