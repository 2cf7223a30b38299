/*
 * Opens the full-screen viewer for a tapped grid item. It drops header entries from the adapter
 * list and passes the remaining paths through ImageListHolder. The index of the tapped path in
 * that filtered list goes out as select_position.
 */
package com.donkingliang.imagesingleselector;

import com.donkingliang.imagesingleselector.adapter.ProductionImageAdapter;
import com.donkingliang.imagesingleselector.utils.FavoritesStore;
import com.donkingliang.imagesingleselector.entry.Image;
import com.donkingliang.imagesingleselector.entry.ImageListHolder;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Iterator;

final class OpenViewerListener implements ProductionImageAdapter.OnItemClickListener {
    final ImageProductionActivity activity;

    OpenViewerListener(ImageProductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(int position) {
        if (activity.imageAdapter != null) {
            ArrayList<Image> images = activity.imageAdapter.images;
            String path = images.get(position).path;
            int selectPosition = 0;
            ArrayList<Image> currentImages = new ArrayList<>();
            int size = images.size();
            for (int i = 0; i < size; i++) {
                // Type 1 entries are images. Type 0 headers are skipped so the indices match the
                // viewer's list.
                if (images.get(i).type == 1) {
                    currentImages.add(images.get(i));
                }
            }

            ArrayList<String> paths = new ArrayList<>();
            Iterator<Image> iterator = currentImages.iterator();
            while (iterator.hasNext()) {
                Image image = iterator.next();
                paths.add(image.path);
            }

            // Example: for header, a, b, header, c with c tapped at position 4, the filtered list
            // is a, b, c and selectPosition is 2. With a repeated path the last match wins.
            int size1 = currentImages.size();
            for (int i = 0; i < size1; i++) {
                selectPosition = currentImages.get(i).path.equals(path) ? i : selectPosition;
            }

            ImageListHolder.setImagePaths(paths);
            Intent intent = new Intent(activity, ShowProductionImageActivity.class);
            intent.putExtra("select_image_from_where", "select_image_from_gallery");
            intent.putExtra("select_position", selectPosition);
            // With no album chosen, folderPath from the launch intent is used as the album name.
            if (FavoritesStore.albumName == null) {
                FavoritesStore.albumName = activity.folderPath;
            }
            activity.startActivity(intent);
        }
    }
}
