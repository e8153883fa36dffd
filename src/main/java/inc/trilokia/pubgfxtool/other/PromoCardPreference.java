/*
 * Shows a promotional card as a non-selectable preference row, filling its title, body, icon and
 * install button from a PromoItem when the row is bound. Clicks on install and dismiss both go to
 * PromoClickListener, told apart by a mode argument of 0 or 1. Each listener receives this
 * preference, which exposes promoData and dismissAction as public fields.
 */
package inc.trilokia.pubgfxtool.other;

import core.PromoClickListener;
import app.core.PromoItem;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;

import inc.trilokia.pubgfxtool.free.R;

public class PromoCardPreference extends Preference {
    public final PromoItem promoData;
    /**
     * Never assigned in this class, so it stays null unless outside code sets it.
     */
    public Runnable dismissAction;

    public PromoCardPreference(@NonNull Context context, PromoItem promoData) {
        super(context);
        this.promoData = promoData;
        // Because the key is fixed, every instance shares the same preference key.
        setKey("promo_card");
        setLayoutResource(R.layout.layout_promo_card);
        setSelectable(false);
        setIconSpaceReserved(false);
    }

    @Override
    public final void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // The row itself takes no clicks or focus, so only the buttons inside it react.
        holder.itemView.setClickable(false);
        holder.itemView.setFocusable(false);

        Context context = getContext();

        // findViewById returns null when the layout lacks an id, so every view below is used only
        // after a null check.
        TextView title = (TextView) holder.findViewById(R.id.promo_title);
        TextView body = (TextView) holder.findViewById(R.id.promo_body);
        ImageView icon = (ImageView) holder.findViewById(R.id.promo_icon);
        MaterialButton btnInstall = (MaterialButton) holder.findViewById(R.id.promo_install);
        View btnDismiss = holder.findViewById(R.id.promo_dismiss);

        if (title != null) title.setText(promoData.title);

        if (body != null) {
            body.setText(promoData.body);
            // An empty body hides the text view instead of leaving a blank gap; promoData.body
            // must not be null here.
            body.setVisibility(promoData.body.isEmpty() ? View.GONE : View.VISIBLE);
        }

        if (icon != null) {
            String iconUrl = promoData.iconUrl;
            // A null or empty URL skips Glide and sets the star drawable directly. The same
            // drawable serves as the placeholder while loading and as the error image if loading
            // fails.
            if (iconUrl != null && !iconUrl.isEmpty()) {
                try {
                    // Exceptions thrown while starting the load fall back to the star icon.
                    Glide.with(context)
                            .load(iconUrl)
                            .placeholder(R.drawable.ic_baseline_star_border)
                            .error(R.drawable.ic_baseline_star_border)
                            .into(icon);
                } catch (Exception e) {
                    e.getMessage();
                    icon.setImageResource(R.drawable.ic_baseline_star_border);
                }
            } else icon.setImageResource(R.drawable.ic_baseline_star_border);
        }

        if (btnInstall != null) {
            btnInstall.setText(promoData.buttonText);
            btnInstall.setOnClickListener(new PromoClickListener(this, context, 0));
        }

        if (btnDismiss != null)
            btnDismiss.setOnClickListener(new PromoClickListener(this, context, 1));
    }
}
