/*
 * Holds the grid's entries and selection state in public fields that the activity and its
 * listeners read and change directly. Each entry's type doubles as its view type, so headers and
 * thumbnails get separate layouts. Long presses and select-mode taps go through toggle, which
 * flips membership in selectedImages, redraws that cell and reports the new count to
 * selectCountListener. Outside select mode, a tap is passed by position to itemClickListener
 * instead.
 */
package com.donkingliang.imagesingleselector.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.donkingliang.imagesingleselector.R;
import com.donkingliang.imagesingleselector.entry.Image;
import com.donkingliang.imagesingleselector.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The photo grid: a header row for each day (type 0) and a thumbnail for each photo or video
 * (type 1). A long press starts select mode, in which a tap toggles an item.
 */
public class ProductionImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    public ArrayList<Image> images = new ArrayList<>();
    /**
     * Set here by a long press and cleared by the activity's listeners. While it is false no
     * selection mark is drawn, even if selectedImages still holds items.
     */
    public boolean selectMode;
    /**
     * Membership is tested through Image.equals, by way of contains and remove.
     */
    public ArrayList<Image> selectedImages = new ArrayList<>();
    public OnItemClickListener itemClickListener;
    public OnSelectCountListener selectCountListener;

    public ProductionImageAdapter(Context context) {
        this.context = context;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnSelectCountListener {
        void onSelectCountChanged(int count);
    }

    /**
     * Only empties the list. It neither redraws nor reports a count, so callers notify the adapter
     * themselves.
     */
    public void clearSelection() {
        selectedImages.clear();
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than 0 gets the thumbnail layout in onCreateViewHolder.
        return images.get(position).type;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == 0) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.production_item_date, parent, false)) {
            };
        }
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.production_item_image, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final Image image = images.get(position);
        // Headers return early and get no click handlers.
        if (image.type == 0) {
            ((TextView) holder.itemView.findViewById(R.id.tv_date)).setText(image.dateText);
            return;
        }
        ((ImageView) holder.itemView.findViewById(R.id.iv_image)).setImageBitmap(DisplayUtils.decodeThumbnail(image.path, 256));
        TextView durationText = holder.itemView.findViewById(R.id.tv_duration);
        durationText.setVisibility(image.path.contains(".mp4") ? View.VISIBLE : View.GONE);
        // Duration is in milliseconds. For 125000, minutes are 125000 / 60000 = 2 and seconds are
        // 125000 / 1000 % 60 = 5, shown as 02:05. Minutes are not wrapped, so 3720000 shows 62:00.
        durationText.setText(String.format(Locale.US, "%02d:%02d", image.duration / 60000, image.duration / 1000 % 60));
        holder.itemView.findViewById(R.id.iv_select).setVisibility(selectMode && selectedImages.contains(image) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press while already selecting changes nothing. Returning true still
                // consumes it, so no click follows.
                if (!selectMode) {
                    selectMode = true;
                    // The position is read at event time, since the position at bind time can go
                    // stale after later changes.
                    toggle(image, holder.getAdapterPosition());
                }
                return true;
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectMode) {
                    toggle(image, holder.getAdapterPosition());
                } else if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    private void toggle(Image image, int position) {
        // remove returns false when the item was absent, so one call both tests and removes. A
        // selected item is dropped; otherwise it is added.
        if (!selectedImages.remove(image)) {
            selectedImages.add(image);
        }
        // Only this cell is redrawn to show or hide its mark.
        notifyItemChanged(position);
        if (selectCountListener != null) {
            // The count is reported after the change. It can be 0 after the last item is
            // deselected, and selectMode stays on in that case.
            selectCountListener.onSelectCountChanged(selectedImages.size());
        }
    }
}
