/*
 * Lists scene modes from a list of strings, showing each with its normal icon or its "_slt" icon
 * depending on whether it equals the string saved under "preference_scene_mode" (default "auto").
 * Each bind animates the icon toward the public rotation angle by the shorter direction. Only
 * scenes present in iconMap get a click handler, so a scene string with no icon cannot be chosen
 * from this list.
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

public final class SceneAdapter
        extends RecyclerView.Adapter {
    private Context context;
    /**
     * Every key here needs the same key in the private selectedIconMap, since the selected branch
     * unboxes that lookup; the constructor fills both with the same nineteen scene names.
     */
    public Map<String, Integer> iconMap = new HashMap();
    public OnItemClickListener listener;
    private List<String> items;
    private SharedPreferences preferences;
    /**
     * Target icon rotation in degrees, read when each item is bound.
     */
    public float rotation;
    private Map<String, Integer> selectedIconMap = new HashMap();

    public SceneAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
        this.iconMap.put("action", R.drawable.scn_action);
        this.iconMap.put("ar", R.drawable.scn_ar);
        this.iconMap.put("auto", R.drawable.scn_auto);
        this.iconMap.put("backlight", R.drawable.scn_backlight);
        this.iconMap.put("beach", R.drawable.scn_beach);
        this.iconMap.put("candlelight", R.drawable.scn_candlelight);
        this.iconMap.put("fireworks", R.drawable.scn_fireworks);
        this.iconMap.put("flowers", R.drawable.scn_flowers);
        this.iconMap.put("hdr", R.drawable.scn_hdr);
        this.iconMap.put("landscape", R.drawable.scn_landscape);
        this.iconMap.put("night", R.drawable.scn_night);
        this.iconMap.put("night-portrait", R.drawable.scn_night_portrait);
        this.iconMap.put("party", R.drawable.scn_party);
        this.iconMap.put("portrait", R.drawable.scn_portrait);
        this.iconMap.put("steadyphoto", R.drawable.scn_steadyphoto);
        this.iconMap.put("snow", R.drawable.scn_snow);
        this.iconMap.put("sports", R.drawable.scn_sports);
        this.iconMap.put("sunset", R.drawable.scn_sunset);
        this.iconMap.put("theatre", R.drawable.scn_theatre);
        this.selectedIconMap.put("action", R.drawable.scn_action_slt);
        this.selectedIconMap.put("ar", R.drawable.scn_ar_slt);
        this.selectedIconMap.put("auto", R.drawable.scn_auto_slt);
        this.selectedIconMap.put("backlight", R.drawable.scn_backlight_slt);
        this.selectedIconMap.put("beach", R.drawable.scn_beach_slt);
        this.selectedIconMap.put("candlelight", R.drawable.scn_candlelight_slt);
        this.selectedIconMap.put("fireworks", R.drawable.scn_fireworks_slt);
        this.selectedIconMap.put("flowers", R.drawable.scn_flowers_slt);
        this.selectedIconMap.put("hdr", R.drawable.scn_hdr_slt);
        this.selectedIconMap.put("landscape", R.drawable.scn_landscape_slt);
        this.selectedIconMap.put("night", R.drawable.scn_night_slt);
        this.selectedIconMap.put("night-portrait", R.drawable.scn_night_portrait_slt);
        this.selectedIconMap.put("party", R.drawable.scn_party_slt);
        this.selectedIconMap.put("portrait", R.drawable.scn_portrait_slt);
        this.selectedIconMap.put("steadyphoto", R.drawable.scn_steadyphoto_slt);
        this.selectedIconMap.put("snow", R.drawable.scn_snow_slt);
        this.selectedIconMap.put("sports", R.drawable.scn_sports_slt);
        this.selectedIconMap.put("sunset", R.drawable.scn_sunset_slt);
        this.selectedIconMap.put("theatre", R.drawable.scn_theatre_slt);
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
        // Read on every bind so the highlighted scene follows the saved preference after a rebind.
        String selectedScene = this.preferences.getString("preference_scene_mode", "auto");
        // Fetched before the holder type check; the list must have an entry at every position
        // RecyclerView binds.
        String scene = this.items.get(position);
        if ((holder instanceof SceneViewHolder)) {
            // A scene string with no icon is not rotated and gets no click listener; a recycled
            // holder's icon and listener are cleared for it.
            Integer iconRes = this.iconMap.get(scene);
            if (iconRes != null) {
                // Called on the item string, so it works even if the preference value is one that
                // has no icon.
                if (scene.equals(selectedScene)) {
                    ((SceneViewHolder) holder).thumbView.setImageResource(this.selectedIconMap.get(scene).intValue());
                } else {
                    ((SceneViewHolder) holder).thumbView.setImageResource(iconRes.intValue());
                }
                View iconView = ((SceneViewHolder) holder).thumbView;
                // rotate the shorter way round towards the target rotation
                float rawDelta = this.rotation - iconView.getRotation();
                float delta = rawDelta;
                // Example: rotation -90 and current 180 give rawDelta -270, which is below -181,
                // so delta becomes 90 and the icon turns forward to 270, the same angle as -90.
                if (rawDelta > 181.0F) {
                    delta = (float) (rawDelta - 360.0D);
                } else if (rawDelta < -181.0F) {
                    delta = (float) (rawDelta + 360.0D);
                }
                // rotationBy is relative to the view's current rotation, so a holder recycled at
                // another angle still ends at the target.
                iconView.animate().rotationBy(delta).setDuration(100L).setInterpolator(new AccelerateDecelerateInterpolator()).start();
                if (this.listener != null) {
                    // Set only in the branch with an icon; the else branch removes any handler a
                    // recycled holder carried.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            SceneAdapter.this.listener.onItemClick(position);
                        }
                    });
                }
            } else {
                ((SceneViewHolder) holder).thumbView.setImageDrawable(null);
                holder.itemView.setOnClickListener(null);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SceneViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_scene, parent, false));
    }

    private final class SceneViewHolder
            extends RecyclerView.ViewHolder {
        ImageView thumbView;

        SceneViewHolder(View view) {
            super(view);
            this.thumbView = view.findViewById(R.id.iv_scene);
        }
    }
}
