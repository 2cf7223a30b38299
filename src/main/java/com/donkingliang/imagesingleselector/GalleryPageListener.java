/*
 * Keeps the photo page in step with album state for the activity it holds. Returning to page 0
 * with no album open shows the folder at index 1 again. Once an album is open, scrolling that
 * comes to rest locks the pager.
 */
package com.donkingliang.imagesingleselector;

import android.support.v4.view.ViewPager;

import com.donkingliang.imagesingleselector.entry.ImageFolder;

final class GalleryPageListener implements ViewPager.OnPageChangeListener {
    final ImageProductionActivity activity;

    GalleryPageListener(ImageProductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // Only page 0 without an open album resets the grid. OpenAlbumListener sets albumOpened
        // before it moves to page 0, so the album it picked is not replaced here.
        if ((position == 0) && (!this.activity.albumOpened)) {
            if ((this.activity.folders == null) || (this.activity.folders.size() <= 0))
                return;
            ImageFolder folder = this.activity.folders.get(1);
            // Comparing with currentFolder skips rebuilding the grid when that folder is already
            // showing.
            if ((folder != null) && (!folder.equals(this.activity.currentFolder)) && (this.activity.imageAdapter != null)) {
                this.activity.currentFolder = folder;
                this.activity.photoRecycler.stopScroll();
                this.activity.setImages(folder.images);
            }
        }
    }
    @Override
    public final void onPageScrollStateChanged(int state) {
        // Once scrolling settles while an album is open, swiping is turned off. The back button
        // and back key turn it on again.
        if (state == ViewPager.SCROLL_STATE_IDLE && this.activity.albumOpened)
            this.activity.viewPager.setIsCanScroll(false);
    }
}
