package com.donkingliang.imagesingleselector.view;

import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;

/**
 * Snaps the viewer one page at a time. Attaching scrolls to currentPosition once the list is laid
 * out, so that the list's scroll listeners settle there.
 */
public class PositionSnapHelper extends PagerSnapHelper {
    public int currentPosition;

    @Override
    public void attachToRecyclerView(final RecyclerView recyclerView) {
        super.attachToRecyclerView(recyclerView);
        if (recyclerView != null && currentPosition != 0) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.smoothScrollToPosition(currentPosition);
                }
            });
        }
    }
}
