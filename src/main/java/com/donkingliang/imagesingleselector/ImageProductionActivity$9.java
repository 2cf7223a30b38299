package com.donkingliang.imagesingleselector;

import android.content.Intent;
import android.view.View;

final class ImageProductionActivity$9 implements View.OnClickListener {
    final ImageProductionActivity activity;
    ImageProductionActivity$9(ImageProductionActivity paramProductionActivity) {
        this.activity = paramProductionActivity;
    }

    @Override
    public final void onClick(View paramView) {
        // Same two levels as the back key once selection mode is off: close the album first, then
        // finish.
        if (this.activity.albumOpened) {
            this.activity.viewPager.setCurrentItem(1);
            this.activity.albumOpened = false;
            this.activity.tabStrip.setVisibility(View.VISIBLE);
            this.activity.viewPager.setIsCanScroll(true);
            this.activity.folderNameText.setText(activity.getResources().getString(R.string.image));
        } else {
            this.activity.sendBroadcast(new Intent("finish_production_activity"));
            this.activity.finish();
        }
    }
}
