package com.donkingliang.imagesingleselector;

import android.view.View;

final class ImageProductionActivity$10 implements View.OnClickListener {
    final ImageProductionActivity activity;

    ImageProductionActivity$10(ImageProductionActivity paramProductionActivity) {
        this.activity = paramProductionActivity;
    }

    @Override
    public final void onClick(View paramView) {
        this.activity.backButton.setVisibility(View.VISIBLE);
        this.activity.closeButton.setVisibility(View.GONE);
        this.activity.deleteButton.setVisibility(View.GONE);
        this.activity.imageAdapter.selectMode = false;
        this.activity.imageAdapter.notifyDataSetChanged();
        this.activity.imageAdapter.clearSelection();
    }
}
