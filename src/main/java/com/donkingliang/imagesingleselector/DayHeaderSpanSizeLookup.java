package com.donkingliang.imagesingleselector;

import android.support.v7.widget.GridLayoutManager;

/**
 * A day header spans the whole row of four; a photo or video takes one cell.
 */
final class DayHeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final ImageProductionActivity activity;

    DayHeaderSpanSizeLookup(ImageProductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        return this.activity.imageAdapter.images.get(position).type == 0 ? 4 : 1;
    }
}
