/*
 * Updates the top bar as the grid's selection count changes. A positive count shows the count with
 * the delete and close buttons and hides back.
 */
package com.donkingliang.imagesingleselector;

import android.view.View;

import com.donkingliang.imagesingleselector.adapter.ProductionImageAdapter;

final class SelectionBarListener implements ProductionImageAdapter.OnSelectCountListener {
    final ImageProductionActivity activity;

    SelectionBarListener(ImageProductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelectCountChanged(int count) {
        if (count > 0) {
            this.activity.deleteButton.setVisibility(View.VISIBLE);
            this.activity.selectCountText.setText(count + " selected");
            this.activity.closeButton.setVisibility(View.VISIBLE);
            this.activity.backButton.setVisibility(View.GONE);
        } else {
            this.activity.selectCountText.setText("0 selected");
        }

    }
}
