/*
 * Paints card-style backgrounds and inset divider lines for the rows of a preference list in a
 * RecyclerView. Rows between PreferenceCategory headers form a group, and each row's place in its
 * group (first, middle, last or alone) picks one of four drawables in onDraw. onDrawOver draws a
 * thin line under every row that is not last in its group, and getItemOffsets adds side margins
 * plus a gap after a group's last row. onDraw and onDrawOver draw nothing unless the adapter is a
 * PreferenceGroupAdapter, and each method keeps its own list of keys to skip.
 */
package app.core;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceGroupAdapter;
import androidx.recyclerview.widget.RecyclerView;

import inc.trilokia.pubgfxtool.free.R;

public final class PreferenceDividerDecoration extends RecyclerView.ItemDecoration {
    public final Drawable topDrawable;
    public final Drawable middleDrawable;
    public final Drawable bottomDrawable;
    public final Drawable singleDrawable;
    public final Paint dividerPaint;
    /**
     * One dp in pixels, truncated: density 2.75 gives 2px.
     */
    public final int dividerHeight;
    public final int sideOffset;
    /**
     * 24dp in pixels, trimmed off both ends of each divider line.
     */
    public final int dividerInset;

    public PreferenceDividerDecoration(Context context) {
        // At density 3.0 these defaults give 48px side and 24px bottom offsets.
        this(context, 16, 8);
    }
    /**
     * Extra space below the last row of a group that has more than one row.
     */
    public final int bottomOffset;

    public PreferenceDividerDecoration(Context context, int sideOffsetDp, int bottomOffsetDp) {
        // ContextCompat.getDrawable can return null; onDraw checks the chosen drawable before
        // drawing it.
        topDrawable = ContextCompat.getDrawable(context, R.drawable.bg_preference_top);
        bottomDrawable = ContextCompat.getDrawable(context, R.drawable.bg_preference_bottom);
        middleDrawable = ContextCompat.getDrawable(context, R.drawable.bg_preference_middle);
        singleDrawable = ContextCompat.getDrawable(context, R.drawable.bg_preference_single);

        sideOffset = (int) (sideOffsetDp * context.getResources().getDisplayMetrics().density);
        bottomOffset = (int) (bottomOffsetDp * context.getResources().getDisplayMetrics().density);

        dividerPaint = new Paint();
        // Read once here, so the divider colour does not follow a later night-mode change; only
        // NIGHT_YES gets the light line, and both colours use alpha 0x1A, about 10% opacity.
        int nightModeFlags = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            dividerPaint.setColor(0x1AFFFFFF);
        } else {
            dividerPaint.setColor(0x1A000000);
        }
        dividerPaint.setStyle(Paint.Style.FILL);
        dividerHeight = (int) (1.0f * context.getResources().getDisplayMetrics().density);
        dividerInset = (int) (24.0f * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // NO_POSITION comes back for views not bound to an adapter item; such rows keep only the
        // side margins set below.
        int position = parent.getChildAdapterPosition(view);
        boolean isGroup = adapter instanceof PreferenceGroupAdapter;

        // Starting values for every row, and the only ones applied when the adapter is not a
        // PreferenceGroupAdapter.
        outRect.left = sideOffset;
        outRect.right = sideOffset;
        outRect.top = 0;
        outRect.bottom = 0;

        if (isGroup && position != RecyclerView.NO_POSITION) {
            PreferenceGroupAdapter groupAdapter = (PreferenceGroupAdapter) adapter;

            String key = groupAdapter.getItem(position).getKey();
            // contains matches any key with "progress" anywhere in it; these rows and the apply
            // rows get no margins at all.
            if (key != null && (key.equals("key_apply") || key.equals("key_fix_apply") || key.contains("progress"))) {
                outRect.left = 0;
                outRect.right = 0;
                outRect.top = 0;
                outRect.bottom = 0;
                return;
            }

            // Keeps the side margins but returns before the first/last check, so this row never
            // gets a bottom gap.
            if (key != null && key.equals("search_settings")) {
                outRect.left = sideOffset;
                outRect.right = sideOffset;
                outRect.top = 0;
                outRect.bottom = 0;
                return;
            }

            if ((key != null && key.equals("key_shizuku")) || 
                (key != null && key.equals("k_fzero")) || 
                (key != null && key.equals("key_exp")) || 
                (key != null && key.equals("mode_status"))) {
                outRect.left = 0;
                outRect.right = 0;
                outRect.top = 0;
                outRect.bottom = 0;
                return;
            }

            // Category headers keep the side margins and never get a bottom gap.
            if (groupAdapter.getItem(position) instanceof PreferenceCategory) {
                return;
            }

            // Short-circuiting keeps the neighbour lookups in range: position - 1 is read only
            // when position is above 0, and position + 1 only when the row is not the last.
            boolean isFirst = position == 0 || (groupAdapter.getItem(position - 1) instanceof PreferenceCategory);
            boolean isLast = position == adapter.getItemCount() - 1 || (groupAdapter.getItem(position + 1) instanceof PreferenceCategory);

            // Example: a group of three rows gets the gap only after the third; a lone row is both
            // first and last and gets none.
            if (!isFirst && isLast) {
                outRect.bottom = bottomOffset;
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (!(adapter instanceof PreferenceGroupAdapter)) return;
        PreferenceGroupAdapter groupAdapter = (PreferenceGroupAdapter) adapter;

        // Only attached children are visited, so backgrounds are drawn just for rows on screen;
        // onDraw runs before the rows draw themselves, so each background sits under its row.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) continue;

            Preference pref = groupAdapter.getItem(position);
            if (pref instanceof PreferenceCategory) continue;

            String key = pref.getKey();
            if (key != null && (key.equals("key_apply") || key.equals("key_fix_apply") || key.contains("progress"))) {
                continue;
            }

            if (key != null && key.equals("search_settings")) continue;
            if (key != null && key.equals("key_shizuku")) continue;
            if (key != null && key.equals("k_fzero")) continue;
            if (key != null && key.equals("key_exp")) continue;
            if (key != null && key.equals("mode_status")) continue;

            boolean isFirst = (position == 0) || (groupAdapter.getItem(position - 1) instanceof PreferenceCategory);
            boolean isLast = (position == adapter.getItemCount() - 1) || (groupAdapter.getItem(position + 1) instanceof PreferenceCategory);

            Drawable background = null;
            // A lone row uses singleDrawable; otherwise first, last and middle rows get the top,
            // bottom and middle shapes.
            if (isFirst && isLast) {
                background = singleDrawable;
            } else if (isFirst) {
                background = topDrawable;
            } else if (isLast) {
                background = bottomDrawable;
            } else {
                background = middleDrawable;
            }

            if (background != null) {
                // Bounds follow the child view itself, so the side offsets around it stay outside
                // the background.
                background.setBounds(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
                background.draw(c);
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (!(adapter instanceof PreferenceGroupAdapter)) return;
        PreferenceGroupAdapter groupAdapter = (PreferenceGroupAdapter) adapter;

        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) continue;

            Preference pref = groupAdapter.getItem(position);
            if (pref instanceof PreferenceCategory) continue;

            String key = pref.getKey();
            if (key != null && (key.equals("key_apply") || key.equals("key_fix_apply") || key.contains("progress"))) {
                continue;
            }

            if (key != null && key.equals("search_settings")) continue;
            if (key != null && key.equals("key_shizuku")) continue;
            if (key != null && key.equals("k_fzero")) continue;
            if (key != null && key.equals("key_exp")) continue;
            if (key != null && key.equals("mode_status")) continue;
            // Checked only here, so this row still gets a background in onDraw but no divider.
            if (key != null && key.equals("key_access_steps")) continue;
            
            // No divider goes under the very last row or under the last row before a category.
            if (position == adapter.getItemCount() - 1) continue;

            if (groupAdapter.getItem(position + 1) instanceof PreferenceCategory) continue;

            // Example: a child spanning 48 to 1032 at density 2.0 gives a line from 96 to 984.
            int left = child.getLeft() + dividerInset;
            int right = child.getRight() - dividerInset;
            // The line starts at the child's bottom edge; middle rows have no bottom offset, so it
            // lies over the top of the next row, and onDrawOver paints it after the rows so it
            // stays visible.
            int top = child.getBottom();
            int bottom = top + dividerHeight;

            c.drawRect(left, top, right, bottom, dividerPaint);
        }
    }
}
