/*
 * Shows the white balance choices as icons in a RecyclerView row. Each bind reads
 * "preference_white_balance" from the default preferences, picks the selected or the plain
 * drawable for its item, turns the icon toward the shared rotation field and wires a click to the
 * listener with the item's position. Callers change the preference or the rotation and then call
 * notifyDataSetChanged, so every icon is rebound against the new values.
 */
package com.galmetix.note9camera.camerastylesamsungs9.UI.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.galmetix.note9camera.camerastylesamsungs9.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * White balance choices. Items are white-balance strings, and the one matching
 * "preference_white_balance" gets its selected icon.
 */
public final class WhiteBalanceAdapter
        extends RecyclerView.Adapter {
    private Context context;
    /**
     * Plain icon per white balance value; an item with no entry here keeps its previous image and
     * gets no rotation.
     */
    public Map<String, Integer> iconMap = new HashMap();
    public OnItemClickListener listener;
    private List<String> items;
    private SharedPreferences preferences;
    /**
     * Angle in degrees that every bound icon animates toward; it is read only when an item is
     * bound.
     */
    public float rotation;
    /**
     * Highlighted icon per value. It needs a key for every key of iconMap, since a selected item's
     * entry is unboxed without a null check.
     */
    private Map<String, Integer> selectedIconMap = new HashMap();

    public WhiteBalanceAdapter(Context context, List<String> items) {
        this.context = context;
        // The list reference is kept, so the positions handed to the listener index the same list
        // the caller holds.
        this.items = items;
        this.iconMap.put("auto", R.drawable.wb_auto);
        this.iconMap.put("incandescent", R.drawable.wb_incandescent);
        this.iconMap.put("fluorescent", R.drawable.wb_fluorescent);
        this.iconMap.put("warm-fluorescent", R.drawable.wb_warm_fluorescent);
        this.iconMap.put("daylight", R.drawable.wb_daylight);
        this.iconMap.put("cloudy-daylight", R.drawable.wb_cloudy_daylight);
        this.iconMap.put("twilight", R.drawable.wb_twilight);
        this.iconMap.put("shade", R.drawable.wb_shade);
        this.selectedIconMap.put("auto", R.drawable.wb_auto_slt);
        this.selectedIconMap.put("incandescent", R.drawable.wb_incandescent_slt);
        this.selectedIconMap.put("fluorescent", R.drawable.wb_fluorescent_slt);
        this.selectedIconMap.put("warm-fluorescent", R.drawable.wb_warm_fluorescent_slt);
        this.selectedIconMap.put("daylight", R.drawable.wb_daylight_slt);
        this.selectedIconMap.put("cloudy-daylight", R.drawable.wb_cloudy_daylight_slt);
        this.selectedIconMap.put("twilight", R.drawable.wb_twilight_slt);
        this.selectedIconMap.put("shade", R.drawable.wb_shade_slt);
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // "auto" is used when no white balance has been stored. The value is read on every bind.
        String selectedWhiteBalance = this.preferences.getString("preference_white_balance", "auto");
        // Only holders made by onCreateViewHolder are bound; any other holder is left as it is.
        if ((holder instanceof WhiteBalanceViewHolder)) {
            String whiteBalance = this.items.get(position);
            Integer iconRes = this.iconMap.get(whiteBalance);
            if (iconRes != null) {
                if (selectedWhiteBalance.equals(whiteBalance)) {
                    ((WhiteBalanceViewHolder) holder).thumbView.setImageResource(this.selectedIconMap.get(whiteBalance).intValue());
                } else {
                    ((WhiteBalanceViewHolder) holder).thumbView.setImageResource(iconRes.intValue());
                }
                View iconView = ((WhiteBalanceViewHolder) holder).thumbView;
                // rotate the shorter way round towards the target rotation
                float rawDelta = this.rotation - iconView.getRotation();
                float delta = rawDelta;
                // A difference beyond 181 degrees turns the other way round: with rotation 0 and a
                // current 350, rawDelta is -350 and delta becomes +10. A difference of exactly 180
                // keeps its sign.
                if (rawDelta > 181.0F) {
                    delta = (float) (rawDelta - 360.0D);
                } else if (rawDelta < -181.0F) {
                    delta = (float) (rawDelta + 360.0D);
                }
                // rotationBy adds delta to the angle the view has when bound, so a bind during a
                // running turn measures from the angle reached so far; each turn lasts 100 ms.
                iconView.animate().rotationBy(delta).setDuration(100L).setInterpolator(new AccelerateDecelerateInterpolator()).start();
            }
            // With no listener at bind time a reused item keeps any click listener it had before;
            // a listener set later takes effect only after a rebind.
            if (this.listener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // position is the one captured at this bind, so the list and the adapter
                        // must be rebound after the list changes.
                        WhiteBalanceAdapter.this.listener.onItemClick(position);
                    }
                });
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, since the
        // RecyclerView adds the view itself.
        return new WhiteBalanceViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_white_balance, parent, false));
    }

    private final class WhiteBalanceViewHolder
            extends RecyclerView.ViewHolder {
        ImageView thumbView;

        WhiteBalanceViewHolder(View view) {
            super(view);
            // The layout must contain iv_white_balance, or thumbView is null and binding a value
            // with an icon fails.
            this.thumbView = view.findViewById(R.id.iv_white_balance);
        }
    }
}
