/*
 * Seek bar listener that zooms the preview to the progress value, records the time of the change
 * and puts the zoom ratio in the bar's title.
 */
package com.galmetix.note9camera.camerastylesamsungs9;

import android.widget.SeekBar;

import com.galmetix.note9camera.camerastylesamsungs9.UI.MySeekBar;

final class ZoomBarListener implements SeekBar.OnSeekBarChangeListener
{
    final MainActivity activity;
    /**
     * Title updates go to this stored bar rather than to the callback's argument, and it must be a
     * MySeekBar or the cast fails.
     */
    final SeekBar seekBar;
    
    ZoomBarListener(final MainActivity activity, final SeekBar seekBar) {
        this.activity = activity;
        this.seekBar = seekBar;
    }
    
    @Override
    public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        this.activity.preview.zoomTo(progress);
        this.activity.preview.lastZoomChangeTime = System.currentTimeMillis();
        ((MySeekBar)this.seekBar).setTitleText("x " + this.activity.preview.getZoomRatio());
    }
    
    @Override
    public final void onStartTrackingTouch(final SeekBar seekBar) {
    }
    
    @Override
    public final void onStopTrackingTouch(final SeekBar seekBar) {
    }
}
