package com.donkingliang.imagesingleselector.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The viewer's pager. While a photo is zoomed (doubleTapEnabled false) touches go to the photo
 * and do not page.
 */
public class SpeedRecyclerView extends RecyclerView {
    public boolean doubleTapEnabled = true;

    public SpeedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return doubleTapEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return doubleTapEnabled && super.onTouchEvent(event);
    }
}
