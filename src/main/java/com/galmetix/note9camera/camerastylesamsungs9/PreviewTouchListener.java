/*
 * Forwards every touch on the preview to the activity's gesture detector and returns its result,
 * which decides whether the event counts as consumed.
 */
package com.galmetix.note9camera.camerastylesamsungs9;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

final class PreviewTouchListener implements View.OnTouchListener
{
    final MainActivity activity;
    
    PreviewTouchListener(final MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    @SuppressLint({ "ClickableViewAccessibility" })
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        return this.activity.gestureDetector.onTouchEvent(motionEvent);
    }
}
