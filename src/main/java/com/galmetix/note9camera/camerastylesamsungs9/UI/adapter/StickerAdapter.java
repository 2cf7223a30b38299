/*
 * Shows sticker thumbnails whose list entries are asset paths, opening and decoding each asset
 * through the AssetManager every time an item is bound. The decode runs inside onBindViewHolder on
 * the thread that binds, with nothing cached between binds. A click reports the position to the
 * listener so the caller can look up the same path.
 */
package com.galmetix.note9camera.camerastylesamsungs9.UI.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galmetix.note9camera.camerastylesamsungs9.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public final class StickerAdapter
        extends RecyclerView.Adapter {
    /**
     * Taken from the context once in the constructor and used for every asset open.
     */
    private AssetManager assets;
    private Context context;
    private List<String> items;
    public OnItemClickListener listener;

    public StickerAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
        this.assets = context.getAssets();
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
        if ((holder instanceof StickerViewHolder)) {
            // Stays null if opening throws IOException or if decodeStream cannot decode the data;
            // in either case the holder's previous image is left in place.
            Bitmap bitmap = null;
            try {
                InputStream stream = this.assets.open(this.items.get(position));
                bitmap = BitmapFactory.decodeStream(stream);
                // Closed after a successful decode so each bind does not leave an open asset
                // stream.
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                ((StickerViewHolder) holder).thumbView.setImageBitmap(bitmap);
            }
            if (this.listener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // Reports the bound position; the caller indexes its own copy of the path
                        // list with it.
                        StickerAdapter.this.listener.onItemClick(position);
                    }
                });
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StickerViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_sticker, parent, false));
    }

    final class StickerViewHolder
            extends RecyclerView.ViewHolder {
        ImageView thumbView;

        StickerViewHolder(View view) {
            super(view);
            this.thumbView = view.findViewById(R.id.iv_sticker);
        }
    }
}
