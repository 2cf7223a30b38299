/*
 * Shows a row of beauty levels: each string in values is parsed as an int and drawn by a
 * BeautyLevelView, and the item whose string equals the stored "preference_beauty" value (default
 * "0") is drawn as selected. The preference is read again on every bind, so the selection mark
 * follows whatever was last saved once the items are rebound. A click reports the adapter position
 * to the public listener.
 */
package com.galmetix.note9camera.camerastylesamsungs9.UI.adapter;

import android.content.Context;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmetix.note9camera.camerastylesamsungs9.R;
import com.galmetix.note9camera.camerastylesamsungs9.UI.BeautyLevelView;

public final class BeautyAdapter
        extends RecyclerView.Adapter {
    private Context context;
    /**
     * Assigned by the caller; holders bound while it is still null get no click handler until they
     * are bound again.
     */
    public OnItemClickListener listener;
    private String[] values;

    public BeautyAdapter(String[] values, Context context) {
        this.values = values;
        this.context = context;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public final int getItemCount() {
        return this.values.length;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        String selectedLevel = PreferenceManager.getDefaultSharedPreferences(this.context).getString("preference_beauty", "0");
        if ((holder instanceof BeautyViewHolder)) {
            ((BeautyViewHolder) holder).levelView.setBeautyLevel(Integer.parseInt(this.values[position]));
            // This is a string comparison, not a numeric one, so a stored "2" does not match an
            // entry "02".
            if (selectedLevel.equals(this.values[position])) {
                ((BeautyViewHolder) holder).levelView.setIsSelect(true);
            } else {
                ((BeautyViewHolder) holder).levelView.setIsSelect(false);
            }
            if (this.listener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // Reports the position captured when this holder was bound.
                        BeautyAdapter.this.listener.onItemClick(position);
                    }
                });
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BeautyViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_beauty, parent, false));
    }

    final class BeautyViewHolder
            extends RecyclerView.ViewHolder {
        BeautyLevelView levelView;

        public BeautyViewHolder(View view) {
            super(view);
            this.levelView = view.findViewById(R.id.level);
        }
    }
}
