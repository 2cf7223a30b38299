/*
 * Handles a tap in the album list. It marks an album open, shows the folder's images on the photo
 * page, leaves select mode, stores the folder name in FavoritesStore.albumName, and moves the
 * pager to page 0 with the tabs hidden. Setting albumOpened first stops GalleryPageListener from
 * swapping in the folder at index 1 when page 0 is selected.
 */
package com.donkingliang.imagesingleselector;

import android.view.View;

import com.donkingliang.imagesingleselector.adapter.ImageAlbumAdapter;
import com.donkingliang.imagesingleselector.utils.FavoritesStore;
import com.donkingliang.imagesingleselector.entry.ImageFolder;

final class OpenAlbumListener implements ImageAlbumAdapter.AlbumClickListener {
    final ImageProductionActivity activity;

    OpenAlbumListener(ImageProductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAlbumClick(ImageFolder imageFolder) {
        this.activity.albumOpened = true;
        if ((imageFolder != null) && (!imageFolder.equals(this.activity.currentFolder)) && (this.activity.imageAdapter != null)) {
            this.activity.currentFolder = imageFolder;
            this.activity.photoRecycler.stopScroll();
            this.activity.setImages(imageFolder.images);
        }
        // Select mode is cleared even when the same album is tapped again and the grid is not
        // rebuilt.
        this.activity.imageAdapter.selectMode = false;
        this.activity.imageAdapter.notifyDataSetChanged();
        this.activity.imageAdapter.clearSelection();
        this.activity.closeButton.setVisibility(View.GONE);
        this.activity.deleteButton.setVisibility(View.GONE);
        this.activity.backButton.setVisibility(View.VISIBLE);
        FavoritesStore.albumName = imageFolder.name;
        this.activity.viewPager.setCurrentItem(0);
        this.activity.tabStrip.setVisibility(View.GONE);
        // The title shows the album name until the back key restores the default string.
        this.activity.folderNameText.setText(FavoritesStore.albumName);
        if (imageFolder.name.equals(activity.getResources().getString(R.string.my_favorite))) {
            com.b.a.b.a(activity, "album_click_favourite");
        }
    }
}
