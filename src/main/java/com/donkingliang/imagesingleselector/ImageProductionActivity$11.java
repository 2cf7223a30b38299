package com.donkingliang.imagesingleselector;

import android.support.v7.widget.RecyclerView;

/**
 * Forwards scroll events to the base class only and adds no behavior of its own.
 */
final class ImageProductionActivity$11 extends RecyclerView.OnScrollListener {
    final ImageProductionActivity activity;

    ImageProductionActivity$11(ImageProductionActivity paramProductionActivity) {
        this.activity = paramProductionActivity;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView paramRecyclerView, int paramInt) {
        super.onScrollStateChanged(paramRecyclerView, paramInt);
    }

    @Override
    public final void onScrolled(RecyclerView paramRecyclerView, int paramInt1, int paramInt2) {
        super.onScrolled(paramRecyclerView, paramInt1, paramInt2);
    }
}
