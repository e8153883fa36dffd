/*
 * Shows one 320×50 dp banner slot inside a preference screen, filled either by a house promo image
 * or by an AdMob banner. The choice is made once, when the preference is constructed: a random
 * roll against the configured promo chance may pick a promo and skip AdMob entirely; otherwise an
 * AdView is built and starts loading at once. The ad listener records success or failure in two
 * flags and calls notifyChanged, which makes the list rebind the row. onBindViewHolder then reads
 * the promo field and the flags to decide what the row shows: the promo, the ad, a shimmer
 * placeholder while loading, or nothing after a failure.
 */
package inc.trilokia.pubgfxtool.ads;

import app.core.PromoImageListener;
import app.core.AdConfigManager;
import app.core.ClickAction;
import app.core.PromoItem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import inc.trilokia.pubgfxtool.free.R;

public class BannerAdPreference extends Preference {

    /**
     * Null when init picked a promo; in that case promo is non-null, so onBindViewHolder always
     * takes the promo branch and never touches this field.
     */
    private AdView mAdView;
    /**
     * Set by the ad listener; onBindViewHolder checks this flag before isAdFailed.
     */
    private boolean isAdLoaded = false;
    private boolean isAdFailed = false;
    /**
     * Non-null means the row renders a promo instead of the AdMob banner; it is set either in init
     * or, after an ad load failure, by the listener.
     */
    private PromoItem promo;

    public BannerAdPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public BannerAdPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public BannerAdPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BannerAdPreference(Context context) {
        super(context);
        init(context);
    }

    /**
     * Every constructor ends here, so the layout resource and the promo-or-ad decision are fixed
     * for each instance.
     */
    private void init(Context context) {
        setLayoutResource(R.layout.layout_banner_ad);

        // Check if we should show a promo
        AdConfigManager cm = AdConfigManager.getInstance(context);
        int chance = cm.promoChance;
        if (chance > 0) {
            // nextInt(100) yields 0 to 99, so roll < chance succeeds chance times in 100; with
            // promoChance 30, rolls 0 to 29 try for a promo, and a chance of 100 or more always
            // tries. If getPromo returns null, control falls through to the AdMob setup.
            int roll = AdConfigManager.random.nextInt(100);
            if (roll < chance) {
                this.promo = AdConfigManager.getPromo(context, "banner");
                if (this.promo != null) {
                    return; // We have a promo, skip AdMob init
                }
            }
        }

        mAdView = new AdView(context);
        mAdView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mAdView.setAdSize(AdSize.BANNER);

        // Converts 320×50 dp to pixels by truncating; at density 2.75 this gives 880×137, while
        // the promo container in onBindViewHolder rounds and gets 880×138.
        int widthPx = (int) (320 * context.getResources().getDisplayMetrics().density);
        int heightPx = (int) (50 * context.getResources().getDisplayMetrics().density);

        // LayoutParams centered
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthPx, heightPx);
        params.gravity = android.view.Gravity.CENTER;
        mAdView.setLayoutParams(params);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                android.util.Log.e("AdsManager", "BannerAdPreference Failed to load ad: " + adError.getMessage());
                isAdFailed = true;
                // Try to find a promo again on failure
                promo = AdConfigManager.getPromo(getContext(), "banner");
                notifyChanged();
            }

            @Override
            public void onAdLoaded() {
                isAdLoaded = true;
                notifyChanged();
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading starts at construction, before any view is bound, so the result can arrive
        // before or after the first onBindViewHolder; the flags cover both orders.
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        holder.itemView.setClickable(false);
        holder.itemView.setFocusable(false);

        LinearLayout adContainer = holder.itemView.findViewById(R.id.banner_ad_container);
        com.facebook.shimmer.ShimmerFrameLayout shimmerLayout = holder.itemView.findViewById(R.id.shimmer_view_container);

        // The promo branch returns early, so the AdMob code below runs only when no promo is set.
        if (adContainer != null && this.promo != null) {
            // Render Promo
            if (shimmerLayout != null) {
                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);
            }

            // Detach AdMob view if attached
            if (mAdView != null && mAdView.getParent() != null) {
                ((ViewGroup) mAdView.getParent()).removeView(mAdView);
            }
            // Also remove any AdMob view safely
            for (int i = adContainer.getChildCount() - 1; i >= 0; i--) {
                // Walks the children backwards so that removing one does not shift the indices
                // still to be visited.
                View child = adContainer.getChildAt(i);
                if (child instanceof AdView) {
                    adContainer.removeViewAt(i);
                }
            }

            PromoItem promo = this.promo;
            Context context = adContainer.getContext();
            final String PROMO_TAG = "promo_banner";

            // The container is found by tag, so rebinding the same row view reuses it instead of
            // adding another; it is built only on the first promo bind of a given view.
            FrameLayout container = adContainer.findViewWithTag(PROMO_TAG);
            if (container == null) {
                float density = context.getResources().getDisplayMetrics().density;
                int widthPx = Math.round(320 * density);
                int heightPx = Math.round(50 * density);

                container = new FrameLayout(context);
                container.setTag(PROMO_TAG);

                LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(widthPx, heightPx);
                containerParams.gravity = android.view.Gravity.CENTER;
                container.setLayoutParams(containerParams);

                // The ImageView must be added first, because the code after this block reads it
                // back as child 0; the badge added next sits at index 1, drawn on top of the
                // image.
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                container.addView(imageView, imageParams);

                View adBadge = android.view.LayoutInflater.from(context)
                        .inflate(R.layout.promo_ad_label, container, false);
                FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        android.view.Gravity.START | android.view.Gravity.TOP);
                container.addView(adBadge, badgeParams);

                adContainer.addView(container);
            }

            ImageView imageView = (ImageView) container.getChildAt(0);
            // Made visible again because the AdMob branch hides this same container, found by tag,
            // when the view is bound without a promo.
            container.setVisibility(View.VISIBLE);

            imageView.setContentDescription(promo.description);
            container.setOnClickListener(new ClickAction(promo));

            // Glide.with(imageView) ties the request to the view, so a later load into the same
            // ImageView replaces the earlier request.
            Glide.with(imageView).load(promo.imageUrl).listener(new PromoImageListener(container)).into(imageView);
            return;
        }

        if (adContainer != null) {
            // Hide promo banner if it exists
            View promoView = adContainer.findViewWithTag("promo_banner");
            if (promoView != null) {
                promoView.setVisibility(View.GONE);
            }

            // Ensure AdView is attached to container
            if (mAdView.getParent() != null) {
                ((ViewGroup) mAdView.getParent()).removeView(mAdView);
            }

            // Together with the detach just above, this leaves exactly one AdView in the
            // container: addView throws if the view still has a parent, and any AdView left over
            // from an earlier bind is removed first.
            for (int i = adContainer.getChildCount() - 1; i >= 0; i--) {
                View child = adContainer.getChildAt(i);
                if (child instanceof AdView) {
                    adContainer.removeViewAt(i);
                }
            }
            adContainer.addView(mAdView);

            // Three display states follow from the flags, checked in this order: loaded shows the
            // ad, failed hides both the ad and the shimmer, and neither flag set means the ad is
            // still loading.
            if (isAdLoaded) {
                // Ad Loaded: Hide Shimmer, Show Ad
                if (shimmerLayout != null) {
                    shimmerLayout.stopShimmer();
                    shimmerLayout.setVisibility(View.GONE);
                }
                mAdView.setVisibility(View.VISIBLE);
            } else if (isAdFailed) {
                // Ad Failed: Hide Shimmer, Hide Ad
                if (shimmerLayout != null) {
                    shimmerLayout.stopShimmer();
                    shimmerLayout.setVisibility(View.GONE);
                }
                mAdView.setVisibility(View.GONE);
            } else {
                // Loading: Show Shimmer, Hide Ad
                if (shimmerLayout != null) {
                    shimmerLayout.setVisibility(View.VISIBLE);
                    // Starts the shimmer only if it is not already running, so repeated binds
                    // don't restart an animation that is already running.
                    shimmerLayout.startShimmer();
                }
                mAdView.setVisibility(View.GONE); // Hide until loaded
            }
        }
    }

}
