/*
 * Shows a strip of filter thumbnails for an array of integer filter ids, choosing a drawable for
 * each id and colouring the border of the item that matches the saved filter. The match compares
 * the string stored under "preference_filter" (default "Original") with the resource string that
 * FilterType.getNameResId gives for the id, so the preference holds a display name rather than an
 * id. A click reports the filter id itself, not the position, so callers can use it without
 * indexing back into the array.
 */
package com.galmetix.note9camera.camerastylesamsungs9.UI.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galmetix.note9camera.camerastylesamsungs9.FilterType;
import com.galmetix.note9camera.camerastylesamsungs9.R;
import com.galmetix.note9camera.camerastylesamsungs9.ThemeColors;

public final class FilterAdapter
        extends RecyclerView.Adapter {
    private Context context;
    /**
     * Filter ids in display order, used both for the name lookup and for the thumbnail switch;
     * item count is its length.
     */
    int[] filters;
    public OnItemClickListener listener;
    /**
     * Fetched once in the constructor; the selected filter is still read from it on each bind.
     */
    private SharedPreferences preferences;

    public FilterAdapter(Context context, int[] filters) {
        this.context = context;
        this.filters = filters;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public interface OnItemClickListener {
        void onItemClick(int filter);
    }

    @Override
    public final int getItemCount() {
        return this.filters.length;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        String selectedFilter = this.preferences.getString("preference_filter", "Original");
        if ((holder instanceof FilterViewHolder)) {
            // For example, if filters[position] is 3, the string resource returned by
            // FilterType.getNameResId(3) is compared with the stored name, and only an equal
            // string gets ThemeColors.selectedColor.
            if (selectedFilter.equals(this.context.getResources().getString(FilterType.getNameResId(this.filters[position])))) {
                ((FilterViewHolder) holder).border.setBackgroundColor(ThemeColors.selectedColor);
            } else {
                ((FilterViewHolder) holder).border.setBackgroundColor(ThemeColors.normalColor);
            }
            // Always assigned before use, because the default branch covers any id without its own
            // case, such as 1, 0 or 43, and gives those the original thumbnail.
            int thumbRes;
            // filter values start at 1, one case each
            switch (this.filters[position]) {
                // The default branch sits first, but Java still takes it only when no case label
                // matches, so its position changes nothing.
                default:
                    thumbRes = R.drawable.filter_thumb_original;
                    break;
                case 2:
                    thumbRes = R.drawable.filter_thumb_whitecat;
                    break;
                case 3:
                    thumbRes = R.drawable.filter_thumb_blackcat;
                    break;
                case 4:
                    thumbRes = R.drawable.filter_thumb_sunrise;
                    break;
                case 5:
                    thumbRes = R.drawable.filter_thumb_sunset;
                    break;
                case 6:
                    thumbRes = R.drawable.filter_thumb_cool;
                    break;
                case 7:
                    thumbRes = R.drawable.filter_thumb_emerald;
                    break;
                case 8:
                    thumbRes = R.drawable.filter_thumb_evergreen;
                    break;
                case 9:
                    thumbRes = R.drawable.filter_thumb_fairytale;
                    break;
                case 10:
                    thumbRes = R.drawable.filter_thumb_romance;
                    break;
                case 11:
                    thumbRes = R.drawable.filter_thumb_sakura;
                    break;
                case 12:
                    thumbRes = R.drawable.filter_thumb_warm;
                    break;
                case 13:
                    thumbRes = R.drawable.filter_thumb_amoro;
                    break;
                case 14:
                    thumbRes = R.drawable.filter_thumb_brannan;
                    break;
                case 15:
                    thumbRes = R.drawable.filter_thumb_brooklyn;
                    break;
                case 16:
                    thumbRes = R.drawable.filter_thumb_earlybird;
                    break;
                case 17:
                    thumbRes = R.drawable.filter_thumb_freud;
                    break;
                case 18:
                    thumbRes = R.drawable.filter_thumb_hefe;
                    break;
                case 19:
                    thumbRes = R.drawable.filter_thumb_hudson;
                    break;
                case 20:
                    thumbRes = R.drawable.filter_thumb_inkwell;
                    break;
                case 21:
                    thumbRes = R.drawable.filter_thumb_kevin;
                    break;
                case 22:
                    thumbRes = R.drawable.filter_thumb_lomo;
                    break;
                case 23:
                    thumbRes = R.drawable.filter_thumb_1977;
                    break;
                case 24:
                    thumbRes = R.drawable.filter_thumb_nashville;
                    break;
                case 25:
                    thumbRes = R.drawable.filter_thumb_piaxr;
                    break;
                case 26:
                    thumbRes = R.drawable.filter_thumb_rise;
                    break;
                case 27:
                    thumbRes = R.drawable.filter_thumb_sierra;
                    break;
                case 28:
                    thumbRes = R.drawable.filter_thumb_sutro;
                    break;
                case 29:
                    thumbRes = R.drawable.filter_thumb_toastero;
                    break;
                case 30:
                    thumbRes = R.drawable.filter_thumb_valencia;
                    break;
                case 31:
                    thumbRes = R.drawable.filter_thumb_walden;
                    break;
                case 32:
                    thumbRes = R.drawable.filter_thumb_xpro;
                    break;
                case 33:
                    thumbRes = R.drawable.filter_thumb_antique;
                    break;
                case 34:
                    thumbRes = R.drawable.filter_thumb_nostalgia;
                    break;
                case 35:
                    thumbRes = R.drawable.filter_thumb_beauty;
                    break;
                case 36:
                    thumbRes = R.drawable.filter_thumb_healthy;
                    break;
                case 37:
                    thumbRes = R.drawable.filter_thumb_sweets;
                    break;
                case 38:
                    thumbRes = R.drawable.filter_thumb_calm;
                    break;
                case 39:
                    thumbRes = R.drawable.filter_thumb_latte;
                    break;
                case 40:
                    thumbRes = R.drawable.filter_thumb_tender;
                    break;
                case 41:
                    thumbRes = R.drawable.filter_thumb_crayon;
                    break;
                case 42:
                    thumbRes = R.drawable.filter_thumb_sketch;
                    break;
            }
            ((FilterViewHolder) holder).thumbView.setImageResource(thumbRes);
            if (this.listener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // Sends the id, not the index: with filters {4, 9} a click on position 1
                        // reports 9.
                        FilterAdapter.this.listener.onItemClick(FilterAdapter.this.filters[position]);
                    }
                });
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_filter, parent, false));
    }

    /**
     * Holds the two views each filter item updates: the border that signals selection and the
     * thumbnail image.
     */
    private final class FilterViewHolder
            extends RecyclerView.ViewHolder {
        /**
         * Its background colour, not a drawable, marks selection; each bind sets it to one of the
         * two ThemeColors values.
         */
        FrameLayout border;
        ImageView thumbView;

        FilterViewHolder(View view) {
            super(view);
            this.thumbView = view.findViewById(R.id.iv_filter);
            this.border = view.findViewById(R.id.fl_filter_border);
        }
    }
}
