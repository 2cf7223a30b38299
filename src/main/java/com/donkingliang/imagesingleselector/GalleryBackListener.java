/*
 * Handles the toolbar back button. With an album open, it returns the pager to page 1, shows the
 * tab strip, re-enables swiping and resets the title. Otherwise it broadcasts
 * "finish_production_activity" and finishes the activity.
 */
package com.donkingliang.imagesingleselector;

import android.content.Intent;
import android.view.View;

final class GalleryBackListener implements View.OnClickListener {
    final ImageProductionActivity activity;
    GalleryBackListener(ImageProductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Same two levels as the back key once selection mode is off: close the album first, then
        // finish.
        if (this.activity.albumOpened) {
            this.activity.viewPager.setCurrentItem(1);
            this.activity.albumOpened = false;
            this.activity.tabStrip.setVisibility(View.VISIBLE);
            this.activity.viewPager.setIsCanScroll(true);
            this.activity.folderNameText.setText(activity.getResources().getString(R.string.image));
        } else {
            // The broadcast is sent before finish(), so its receivers are told while this screen
            // is closing.
            this.activity.sendBroadcast(new Intent("finish_production_activity"));
            this.activity.finish();
        }
    }
}
