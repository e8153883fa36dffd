package app.core;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Glide listener of the promo banner image: when the image cannot be loaded the banner container
 * is hidden; Glide goes on either way.
 */
public final class PromoImageListener implements RequestListener<Drawable> {
    public final View container;

    public PromoImageListener(View container) {
        this.container = container;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        container.setVisibility(View.GONE);
        // False lets Glide go on with its normal failure handling for the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // Visibility is set on both outcomes, so the latest load decides whether the banner shows.
        container.setVisibility(View.VISIBLE);
        // False lets Glide put the drawable into the target.
        return false;
    }
}
