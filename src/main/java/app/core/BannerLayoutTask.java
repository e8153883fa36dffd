package app.core;

import android.os.Handler;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays out the upgrade banner row once the list is laid out: the row gets the list's side
 * margins as padding so it lines up with the other rows. Tried again 80 ms later while the list is
 * not laid out yet.
 */
public final class BannerLayoutTask implements Runnable {
    public final PreferenceFragmentCompat fragment;
    public final Preference banner;
    public final Handler handler;

    public BannerLayoutTask(PreferenceFragmentCompat fragment, Preference banner, Handler handler) {
        this.fragment = fragment;
        this.banner = banner;
        this.handler = handler;
    }

    @Override
    public final void run() {
        // Detached fragment or no view: stop, without retrying.
        if (!fragment.isAdded() || fragment.getView() == null) return;
        RecyclerView list = fragment.getListView();
        if (list == null) return;
        if (!list.isLaidOut()) {
            // Reposts itself with no limit until the list is laid out or the fragment goes away.
            handler.postDelayed(this, 80);
            return;
        }
        RecyclerView.Adapter adapter = list.getAdapter();
        // The banner's position can only be found through an adapter with this callback. Otherwise
        // the task gives up.
        if (!(adapter instanceof PreferenceGroup.PreferencePositionCallback)) return;
        int position = ((PreferenceGroup.PreferencePositionCallback) adapter).getPreferenceAdapterPosition(banner);
        if (position == RecyclerView.NO_POSITION) return;
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // A row that is not bound (scrolled off screen) keeps its padding, and the task is not
        // retried.
        if (holder == null) return;
        View row = holder.itemView;
        // 16 dp in pixels, truncated: density 2.75 gives 44 px.
        int side = (int) (16 * row.getResources().getDisplayMetrics().density);
        row.setPadding(side, row.getPaddingTop(), side, row.getPaddingBottom());
    }
}
