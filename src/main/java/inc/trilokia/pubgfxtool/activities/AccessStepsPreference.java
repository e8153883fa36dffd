/*
 * Renders a two-row access checklist whose content comes entirely from the public step1, step2 and
 * headerText fields. A caller assigns them and then calls notifyChanged, which makes the
 * preference rebind and run onBindViewHolder. That method picks the header text and dot colour
 * from the two steps' done flags. It then hands each step's view to bindStep, which switches the
 * badge, chip and button between done and pending styling.
 */
package inc.trilokia.pubgfxtool.activities;

import app.core.AccessStep;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.google.android.material.button.MaterialButton;

import inc.trilokia.pubgfxtool.free.R;

/**
 * Two-step access checklist. Each step can independently show one of:
 *  - a numbered badge with an action button (not done yet), or
 *  - a check badge with a status chip (done).
 */
public class AccessStepsPreference extends Preference {

    /** Override for the header text; null = auto-from-step-count. */
    public CharSequence headerText;

    public AccessStep step1;
    public AccessStep step2;

    public AccessStepsPreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.pref_access_steps);
        setSelectable(false);
        // Display-only row: it cannot be selected and stores no value in SharedPreferences.
        setPersistent(false);
    }

    /** Public, so the Advance screen can rebind the row after setting the steps. */
    @Override
    public final void notifyChanged() {
        super.notifyChanged();
    }

    @Override
    public final void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        holder.setDividerAllowedAbove(false);
        holder.setDividerAllowedBelow(false);
        // Until both steps are set nothing is bound, so the layout keeps whatever its XML defines.
        if (step1 == null || step2 == null) return;

        Context ctx = getContext();
        boolean step1done = step1.primary;
        boolean allDone = step1done && step2.primary;
        // Counts unfinished steps: with step1 done and step2 pending, stepsLeft is 1, and the
        // plural resource is chosen and formatted with 1.
        int stepsLeft = (step1done ? 0 : 1) + (step2.primary ? 0 : 1);

        TextView header = (TextView) holder.findViewById(R.id.access_header);
        CharSequence head = headerText != null ? headerText
                : allDone
                ? ctx.getString(R.string.access_ready)
                : ctx.getResources().getQuantityString(R.plurals.access_steps_left, stepsLeft, stepsLeft);
        header.setText(head);
        // The dot uses the ok colour only when both steps are done and no override header is set;
        // any headerText forces the wait colour.
        holder.findViewById(R.id.access_dot).setBackgroundTintList(
                ColorStateList.valueOf(ContextCompat.getColor(ctx,
                        allDone && headerText == null ? R.color.access_ok_fg : R.color.access_wait)));

        bindStep(holder.findViewById(R.id.access_step1), 1, step1);
        bindStep(holder.findViewById(R.id.access_step2), 2, step2);
    }

    public final void bindStep(View step, int num, AccessStep item) {
        Context ctx = getContext();
        TextView badge = step.findViewById(R.id.step_num);
        TextView titleText = step.findViewById(R.id.step_title);
        TextView body = step.findViewById(R.id.step_summary);
        TextView chip = step.findViewById(R.id.step_chip);
        // These lookups assume the step layout contains all five ids; the found views are updated
        // in place on every bind.
        MaterialButton btn = step.findViewById(R.id.step_button);

        titleText.setText(item.titleText);
        body.setText(item.subtitleText);

        if (item.primary) {
            // Done: check badge and chip in the ok colors.
            badge.setText("✓");
            badge.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(ctx, R.color.access_ok_bg)));
            badge.setTextColor(ContextCompat.getColor(ctx, R.color.access_ok_fg));
            chip.setText(item.bodyText);
            chip.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(ctx, R.color.access_ok_bg)));
            chip.setTextColor(ContextCompat.getColor(ctx, R.color.access_ok_fg));
            chip.setVisibility(View.VISIBLE);
            btn.setVisibility(View.GONE);
            // Clearing the listener as well as hiding the button stops a handler from an earlier
            // pending bind staying attached to the reused view.
            btn.setOnClickListener(null);
        } else {
            // Todo / action: numbered badge; error colors and a "!" marker for errors.
            badge.setText(item.enabled ? "!" : String.valueOf(num));
            // Badge colours are resolved from theme attributes at bind time, so they follow the
            // current theme's error or primary container colours.
            int bgAttr = item.enabled ? R.attr.colorErrorContainer : com.google.android.material.R.attr.colorPrimaryContainer;
            TypedValue tv = new TypedValue();
            getContext().getTheme().resolveAttribute(bgAttr, tv, true);
            badge.setBackgroundTintList(ColorStateList.valueOf(tv.data));
            int fgAttr = item.enabled ? R.attr.colorOnErrorContainer : com.google.android.material.R.attr.colorOnPrimaryContainer;
            tv = new TypedValue();
            getContext().getTheme().resolveAttribute(fgAttr, tv, true);
            badge.setTextColor(tv.data);
            chip.setVisibility(View.GONE);
            btn.setText(item.actionText);
            // A disabled button stays visible; only its enabled state follows the step.
            btn.setEnabled(item.dismissable);
            btn.setOnClickListener(item.clickListener);
            btn.setVisibility(View.VISIBLE);
        }
    }

}
