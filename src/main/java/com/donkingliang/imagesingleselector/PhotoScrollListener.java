/*
 * Receives a RecyclerView's scroll events on behalf of an ImageProductionActivity; both callbacks
 * only hand each event on to the base listener.
 */
package com.donkingliang.imagesingleselector;

import android.support.v7.widget.RecyclerView;

final class PhotoScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Set at construction; neither callback reads it.
     */
    final ImageProductionActivity activity;

    PhotoScrollListener(ImageProductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
