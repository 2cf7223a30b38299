/*
 * Lists ISO choices from a list of strings, drawing each with its normal icon or its "_slt" icon
 * depending on whether it equals the string saved under "preference_iso" (default "auto"). The
 * maps accept both bare numbers such as "100" and prefixed forms such as "ISO100", and both point
 * to the same drawables. Each bind also animates the icon toward the public rotation angle by the
 * shorter direction, and a click reports the position to the listener.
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

public final class IsoAdapter
        extends RecyclerView.Adapter {
    private Context context;
    /**
     * Keys here must also exist in selectedIconMap, because the selected case unboxes that second
     * lookup with intValue.
     */
    public Map<String, Integer> iconMap = new HashMap();
    public OnItemClickListener listener;
    private List<String> items;
    private SharedPreferences preferences;
    /**
     * Target icon rotation in degrees; it takes effect on the next bind.
     */
    public float rotation;
    /**
     * Private parallel table holding the selected-state drawable for every key in iconMap; the
     * constructor fills both maps with the same fourteen keys.
     */
    private Map<String, Integer> selectedIconMap = new HashMap();

    public IsoAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
        this.iconMap.put("auto", R.drawable.iso_auto);
        this.iconMap.put("ISO_HJR", R.drawable.iso_hjr);
        this.iconMap.put("100", R.drawable.iso_100);
        this.iconMap.put("200", R.drawable.iso_200);
        this.iconMap.put("400", R.drawable.iso_400);
        this.iconMap.put("800", R.drawable.iso_800);
        this.iconMap.put("1600", R.drawable.iso_1600);
        this.iconMap.put("3200", R.drawable.iso_3200);
        this.iconMap.put("ISO100", R.drawable.iso_100);
        this.iconMap.put("ISO200", R.drawable.iso_200);
        this.iconMap.put("ISO400", R.drawable.iso_400);
        this.iconMap.put("ISO800", R.drawable.iso_800);
        this.iconMap.put("ISO1600", R.drawable.iso_1600);
        this.iconMap.put("ISO3200", R.drawable.iso_3200);
        this.selectedIconMap.put("auto", R.drawable.iso_auto_slt);
        this.selectedIconMap.put("ISO_HJR", R.drawable.iso_hjr_slt);
        this.selectedIconMap.put("100", R.drawable.iso_100_slt);
        this.selectedIconMap.put("200", R.drawable.iso_200_slt);
        this.selectedIconMap.put("400", R.drawable.iso_400_slt);
        this.selectedIconMap.put("800", R.drawable.iso_800_slt);
        this.selectedIconMap.put("1600", R.drawable.iso_1600_slt);
        this.selectedIconMap.put("3200", R.drawable.iso_3200_slt);
        this.selectedIconMap.put("ISO100", R.drawable.iso_100_slt);
        this.selectedIconMap.put("ISO200", R.drawable.iso_200_slt);
        this.selectedIconMap.put("ISO400", R.drawable.iso_400_slt);
        this.selectedIconMap.put("ISO800", R.drawable.iso_800_slt);
        this.selectedIconMap.put("ISO1600", R.drawable.iso_1600_slt);
        this.selectedIconMap.put("ISO3200", R.drawable.iso_3200_slt);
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
        // Read on every bind, so rebinding after the preference changes moves the highlighted
        // icon.
        String selectedIso = this.preferences.getString("preference_iso", "auto");
        if ((holder instanceof IsoViewHolder)) {
            String iso = this.items.get(position);
            Integer iconRes = this.iconMap.get(iso);
            if (iconRes != null) {
                // This is an exact string match: an item "ISO100" is not highlighted when the
                // preference holds "100".
                if (selectedIso.equals(iso)) {
                    ((IsoViewHolder) holder).thumbView.setImageResource(this.selectedIconMap.get(iso).intValue());
                } else {
                    ((IsoViewHolder) holder).thumbView.setImageResource(iconRes.intValue());
                }
                View iconView = ((IsoViewHolder) holder).thumbView;
                // rotate the shorter way round towards the target rotation
                float rawDelta = this.rotation - iconView.getRotation();
                float delta = rawDelta;
                // Example: rotation 0 and current 350 give rawDelta -350, which is below -181, so
                // delta becomes 10 and the icon turns forward to 360, the same angle as 0.
                if (rawDelta > 181.0F) {
                    delta = (float) (rawDelta - 360.0D);
                } else if (rawDelta < -181.0F) {
                    delta = (float) (rawDelta + 360.0D);
                }
                iconView.animate().rotationBy(delta).setDuration(100L).setInterpolator(new AccelerateDecelerateInterpolator()).start();
            }
            // Unlike the icon, the click handler is attached even when the ISO string has no icon.
            if (this.listener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        IsoAdapter.this.listener.onItemClick(position);
                    }
                });
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IsoViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_iso, parent, false));
    }

    private final class IsoViewHolder
            extends RecyclerView.ViewHolder {
        ImageView thumbView;

        IsoViewHolder(View view) {
            super(view);
            this.thumbView = view.findViewById(R.id.iv_iso);
        }
    }
}
