/*
 * Draws the camera function toolbar from a list of key strings, each naming the current state of a
 * setting. The key picks the icon through iconMap and decides whether the title is white or
 * colorPrimary, while the title text comes from the fixed titles array by position. The public
 * rotation and selectedPosition fields are read at bind time, so a caller changes them and then
 * rebinds to turn the icons or move the selection marker.
 */
package com.galmetix.note9camera.camerastylesamsungs9.UI.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetix.note9camera.camerastylesamsungs9.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FunctionAdapter
        extends RecyclerView.Adapter {
    private Context context;
    private List<String> items;
    /**
     * Key-to-drawable table; a key not present here leaves the holder's icon as it was and skips
     * the rotation animation.
     */
    private Map<String, Integer> iconMap = new HashMap();
    public OnItemClickListener listener;
    /**
     * Indexed by position, so items may hold at most nine entries, and position i is always
     * labelled titles[i] whatever key it holds.
     */
    private String[] titles = {"Beauty", "Grid", "Scene", "HDR", "Timer", "Touch Shot", "Burst", "ISO", "White Balance"};
    /**
     * Keys whose title is drawn white; any other key, such as "beauty_selected" or "3x3", gets
     * colorPrimary.
     */
    private String[] keys = {"beauty", "beauty_forbid", "flash_off", "none", "preference_ratio_fs", "preference_ratio_1x1", "preference_ratio_4x3", "std", "hdr_forbid", "0s", "touch_none", "1x", "scene", "iso", "white_balance", "led_off"};
    /**
     * Target icon rotation in degrees, applied on the next bind of each item.
     */
    public float rotation;
    /**
     * Position showing the select marker; the constructor sets -1, which no position matches, so
     * no item is marked.
     */
    public int selectedPosition;
    private List<String> whiteTextKeys;

    public FunctionAdapter(Context context, List<String> items) {
        this.selectedPosition=-1;
        this.context = context;
        this.items = items;
        this.iconMap.put("beauty", R.drawable.beauty);
        this.iconMap.put("beauty_selected", R.drawable.beauty_slt);
        this.iconMap.put("beauty_forbid", R.drawable.beauty_forbid);
        this.iconMap.put("flash_off", R.drawable.flash_off);
        this.iconMap.put("flash_auto", R.drawable.flash_auto);
        this.iconMap.put("flash_on", R.drawable.flash_on);
        this.iconMap.put("none", R.drawable.grid_none);
        this.iconMap.put("2x2", R.drawable.grid_2x2);
        this.iconMap.put("3x3", R.drawable.grid_3x3);
        this.iconMap.put("preference_ratio_fs", R.drawable.ratio_none);
        this.iconMap.put("preference_ratio_1x1", R.drawable.ratio_1x1);
        this.iconMap.put("preference_ratio_4x3", R.drawable.ratio_3x4);
        this.iconMap.put("std", R.drawable.hdr_off);
        this.iconMap.put("dro", R.drawable.hdr_dro);
        this.iconMap.put("hdr", R.drawable.hdr_on);
        this.iconMap.put("expo_bracketing", R.drawable.hdr_expo);
        this.iconMap.put("hdr_forbid", R.drawable.hdr_forbid);
        this.iconMap.put("0s", R.drawable.timer_0s);
        this.iconMap.put("3s", R.drawable.timer_3s);
        this.iconMap.put("5s", R.drawable.timer_5s);
        this.iconMap.put("10s", R.drawable.timer_10s);
        this.iconMap.put("15s", R.drawable.timer_15s);
        this.iconMap.put("touch_single", R.drawable.touch_on);
        this.iconMap.put("touch_none", R.drawable.touch_off);
        this.iconMap.put("1x", R.drawable.burst_off);
        this.iconMap.put("2x", R.drawable.burst_2x);
        this.iconMap.put("3x", R.drawable.burst_3x);
        this.iconMap.put("4x", R.drawable.burst_4x);
        this.iconMap.put("5x", R.drawable.burst_5x);
        this.iconMap.put("10x", R.drawable.burst_10x);
        this.iconMap.put("scene", R.drawable.scene);
        this.iconMap.put("iso", R.drawable.iso);
        this.iconMap.put("white_balance", R.drawable.white_balance);
        this.iconMap.put("scene_selected", R.drawable.scene_slt);
        this.iconMap.put("iso_selected", R.drawable.iso_slt);
        this.iconMap.put("white_balance_selected", R.drawable.white_balance_slt);
        this.iconMap.put("led_off", R.drawable.led_off);
        this.iconMap.put("led_on", R.drawable.led_on);
        // Wraps keys as a list so the bind can test membership with contains.
        this.whiteTextKeys = Arrays.asList(this.keys);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if ((holder instanceof FunctionViewHolder)) {
            Integer iconRes = this.iconMap.get(this.items.get(position));
            if (iconRes != null) {
                ((FunctionViewHolder) holder).thumbView.setImageResource(iconRes.intValue());
                final View iconView = ((FunctionViewHolder) holder).thumbView;
                // rotate the shorter way round towards the target rotation
                float rawDelta = this.rotation - iconView.getRotation();
                float delta = rawDelta;
                // Example: rotation 270 and current 0 give rawDelta 270, which is above 181, so
                // delta becomes -90 and the icon turns a quarter back instead of three quarters
                // forward. A rawDelta of exactly 180 or -180 is kept.
                if (rawDelta > 181.0F) {
                    delta = (float) (rawDelta - 360.0D);
                } else if (rawDelta < -181.0F) {
                    delta = (float) (rawDelta + 360.0D);
                }
                // rotationBy adds delta to the rotation the view has now, so repeated binds move
                // the icon step by step toward the target instead of jumping to it.
                iconView.animate().rotationBy(delta).setDuration(100L).setInterpolator(new AccelerateDecelerateInterpolator()).start();
            }
            if (this.whiteTextKeys.contains(this.items.get(position))) {
                ((FunctionViewHolder) holder).titleView.setTextColor(this.context.getResources().getColor(R.color.colorWhite));
            } else {
                ((FunctionViewHolder) holder).titleView.setTextColor(this.context.getResources().getColor(R.color.colorPrimary));
            }
            ((FunctionViewHolder) holder).titleView.setText(this.titles[position]);
            // Only one position can equal selectedPosition; all others hide the marker, which also
            // clears it from recycled holders.
            if (this.selectedPosition == position) {
                ((FunctionViewHolder) holder).selectView.setVisibility(View.VISIBLE);
            } else {
                ((FunctionViewHolder) holder).selectView.setVisibility(View.INVISIBLE);
            }
            if (this.listener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // Reports the bound position; the caller maps it back to its own item
                        // list.
                        FunctionAdapter.this.listener.onItemClick(position);
                    }
                });
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FunctionViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_function, parent, false));
    }

    private final class FunctionViewHolder
            extends RecyclerView.ViewHolder {
        ImageView selectView;
        ImageView thumbView;
        TextView titleView;

        FunctionViewHolder(View view) {
            super(view);
            this.thumbView = view.findViewById(R.id.iv_function);
            this.selectView = view.findViewById(R.id.iv_select);
            this.titleView = view.findViewById(R.id.tv_text);
        }
    }
}
