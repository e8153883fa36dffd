/*
 * Shows shared configs as list rows, filters them by free text and writes a chosen one into the
 * default preferences. allItems keeps the full list and items the shown subset. Both start as the
 * same list, and each filter builds a new list from allItems, so filtering never shrinks the
 * source. Each row carries its config as its tag, with the adapter as its click listener. onClick
 * reads the config back from the tapped view and asks for confirmation before apply. apply writes
 * string values through put, which skips nulls, and writes booleans unconditionally.
 */
package app.core;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import inc.trilokia.pubgfxtool.free.R;
import inc.trilokia.pubgfxtool.model.POJOdata;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The shared configs list: one row per config (name, sharer, game variant, graphics, device),
 * filtered by name, sharer, device maker or model. Tapping a row asks, then writes the config's
 * values into the settings.
 */
public final class CloudConfigAdapter extends BaseAdapter implements Filterable, View.OnClickListener {
    public final Context context;
    /**
     * The full list, which every filter pass searches.
     */
    public final ArrayList<POJOdata> allItems;
    /**
     * The list on screen. getCount, getItem and getView read it, and publishResults replaces it.
     */
    public ArrayList<POJOdata> items;

    /**
     * The list is raw-typed, so its elements must be POJOdata, or getView and the filter fail on
     * the cast.
     */
    public CloudConfigAdapter(Context context, ArrayList items) {
        this.context = context;
        this.allItems = items;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when a filter changes its
        // position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and every text view is set again below, so no text from its
        // earlier item remains.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.cloud_config_row, parent, false);
        POJOdata item = items.get(position);
        ((TextView) row.findViewById(R.id.row_title)).setText(item.getTitle());
        ((TextView) row.findViewById(R.id.row_shared_by)).setText(item.getSharedBy());
        ((TextView) row.findViewById(R.id.row_version)).setText(item.getGameVersoiontype() + " · " + item.getGameVariant());
        // A null graphics type is shown as empty text.
        String graphics = item.getGameGraphicstype();
        ((TextView) row.findViewById(R.id.row_graphics)).setText(graphics != null ? graphics : "");
        ((TextView) row.findViewById(R.id.row_device)).setText(item.getManufacture() + " " + item.getModel());
        // The tag carries the config to onClick. The listener is set on every bind, so a recycled
        // row always acts for its current item.
        row.setTag(item);
        row.setOnClickListener(this);
        return row;
    }

    @Override
    public void onClick(View view) {
        // Reading the tag instead of a position keeps the tapped config correct after filtering
        // has moved rows.
        final POJOdata item = (POJOdata) view.getTag();
        new MaterialAlertDialogBuilder(context)
                .setTitle(item.getTitle())
                .setMessage(item.getGameVersoiontype() + " · " + item.getGameVariant() + "\n" + item.getManufacture() + " " + item.getModel())
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Writes the values, then toasts the config's title. Cancel closes the
                        // dialog with no change.
                        apply(context, item);
                        Toast.makeText(context, item.getTitle(), Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /** Writes a config's values into the default settings; values the config lacks stay as they are. */
    public static void apply(Context context, POJOdata item) {
        // All values go through one editor and a single apply at the end, so they are committed
        // together in the background.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        put(editor, context.getString(R.string.kVersion), item.getGameVersion());
        put(editor, context.getString(R.string.kResolution), item.getGameResolution());
        put(editor, context.getString(R.string.kGraphics), item.getGameGraphics());
        put(editor, context.getString(R.string.kFps), item.getFPS());
        put(editor, context.getString(R.string.kStyle), item.getStyle());
        // Booleans are always written. For example, a config with shadow false turns shadow off
        // even if it was on.
        editor.putBoolean(context.getString(R.string.kShadow), item.getShadow());
        put(editor, context.getString(R.string.kShadowlvl), item.getShadowlvl());
        put(editor, context.getString(R.string.kShadowres), item.getShadowPixelRes());
        put(editor, context.getString(R.string.key_ShadDis), item.getShadowDis());
        editor.putBoolean(context.getString(R.string.kMsaa), item.getMsaa());
        put(editor, context.getString(R.string.kMsaalvl), item.getMsaaLvl());
        put(editor, context.getString(R.string.kAflvl), item.getAFLvl());
        put(editor, context.getString(R.string.kGraphren), item.getGrapRen());
        editor.putBoolean(context.getString(R.string.kdetailmode), item.getDetailMode());
        put(editor, context.getString(R.string.kdetailmodep), item.getDetailModeProfile());
        editor.putBoolean(context.getString(R.string.kZerolag), item.getZeroLag());
        put(editor, context.getString(R.string.kZeroProf), item.getZeroLagProfileFix());
        put(editor, context.getString(R.string.kApi), item.getHardwareRenAPI());
        put(editor, context.getString(R.string.kGpu), item.getGPUOpti());
        editor.putBoolean(context.getString(R.string.kBoost), item.getMemoryBoost());
        put(editor, context.getString(R.string.kHdr), item.getcolorfo());
        editor.putBoolean(context.getString(R.string.kLightMode), item.getlighteffect());
        put(editor, context.getString(R.string.kLightLevel), item.getlightlvl());
        editor.putBoolean(context.getString(R.string.kfpotato), item.getpotato());
        editor.putBoolean(context.getString(R.string.kDynamicshad), item.getDynshadow());
        put(editor, context.getString(R.string.kfxaalvl), item.getFXAA());
        put(editor, context.getString(R.string.kGraphprof), item.getZeroGraphics());
        editor.apply();
    }

    /**
     * A null value is skipped, so a setting the config lacks keeps its current value. An empty
     * string is not null and is written.
     */
    public static void put(SharedPreferences.Editor editor, String key, String value) {
        if (value != null) editor.putString(key, value);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                ArrayList<POJOdata> found = new ArrayList<>();
                // A null or all-blank query becomes empty and matches every item. For example, "
                // " trims to "", so the whole list comes back.
                String query = constraint == null ? "" : constraint.toString().toLowerCase(Locale.ROOT).trim();
                for (POJOdata item : allItems) {
                    // Title, sharer, maker and model are joined with spaces and lower-cased in
                    // Locale.ROOT for a substring test. A query such as "samsung sm" can therefore
                    // match across the maker and model fields.
                    String text = (item.getTitle() + " " + item.getSharedBy() + " " + item.getManufacture() + " " + item.getModel()).toLowerCase(Locale.ROOT);
                    if (query.isEmpty() || text.contains(query)) found.add(item);
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Only the shown list is swapped and redrawn, and allItems stays untouched.
                items = (ArrayList<POJOdata>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
