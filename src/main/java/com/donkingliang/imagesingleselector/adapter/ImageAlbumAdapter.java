/*
 * Binds each folder in the given list to one row and reports a row tap to albumClickListener,
 * which the owning screen sets after construction. The marked row is fixed at construction by
 * defaultSelected and selectedIndex, and this class never changes it afterwards.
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
import com.donkingliang.imagesingleselector.entry.ImageFolder;
import com.donkingliang.imagesingleselector.utils.DisplayUtils;

import java.util.ArrayList;

/**
 * The album list: each folder's cover, name and count. When defaultSelected is set, the folder at
 * selectedIndex is marked.
 */
public class ImageAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<ImageFolder> folders;
    private boolean defaultSelected;
    private int selectedIndex;
    /**
     * Public and may be null; taps are then ignored.
     */
    public AlbumClickListener albumClickListener;

    public ImageAlbumAdapter(Context context, ArrayList<ImageFolder> folders, boolean defaultSelected, int selectedIndex) {
        this.context = context;
        this.folders = folders;
        this.defaultSelected = defaultSelected;
        this.selectedIndex = selectedIndex;
    }

    /**
     * Receives the folder bound to the tapped row.
     */
    public interface AlbumClickListener {
        void onAlbumClick(ImageFolder folder);
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.production_item_album, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ImageFolder folder = folders.get(position);
        ImageView cover = holder.itemView.findViewById(R.id.iv_cover);
        // An empty folder shows no cover. Otherwise the folder's first image is decoded with 256
        // as the size argument.
        cover.setImageBitmap(folder.images.isEmpty() ? null : DisplayUtils.decodeThumbnail(folder.images.get(0).path, 256));
        ((TextView) holder.itemView.findViewById(R.id.tv_album_name)).setText(folder.name);
        ((TextView) holder.itemView.findViewById(R.id.tv_album_count)).setText(String.valueOf(folder.images.size()));
        // The mark is set or cleared on every bind, so a recycled row never keeps another row's
        // mark. With selectedIndex 2, only position 2 shows it, and only when defaultSelected is
        // true.
        holder.itemView.findViewById(R.id.iv_album_select).setVisibility(defaultSelected && position == selectedIndex ? View.VISIBLE : View.GONE);
        // The listener captures the folder of this bind, and a rebind replaces it with the new
        // row's folder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (albumClickListener != null) {
                    albumClickListener.onAlbumClick(folder);
                }
            }
        });
    }
}
