/*
 * Applies the exposure bar's value to the preview as it changes. It sets exposure to offset plus
 * progress, then either notifies the activity or records the change time, and shows the matching
 * exposure text as the bar's title. fromUser is not checked, so changes made in code also apply.
 * The stored bar, which must be a MySeekBar, gets the title, not the callback's argument.
 */
package com.galmetix.note9camera.camerastylesamsungs9;

import android.widget.SeekBar;

import com.galmetix.note9camera.camerastylesamsungs9.UI.MySeekBar;

final class ExposureBarListener implements SeekBar.OnSeekBarChangeListener {
    final MainActivity activity;
    final int offset;
    final SeekBar seekBar;

    ExposureBarListener(final MainActivity activity, final int offset, final SeekBar seekBar) {
        this.activity = activity;
        this.offset = offset;
        this.seekBar = seekBar;
    }

    @Override
    public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        // Offset plus progress lets a zero-based bar reach negative values. For example, offset -6
        // and progress 4 give -2.
        this.activity.preview.setExposure(this.offset + progress);
        // When notifyExposureChange is set, onExposureChanged runs instead of stamping
        // lastExposureChangeTime.
        if (this.activity.notifyExposureChange) {
            this.activity.onExposureChanged();
        } else {
            this.activity.preview.lastExposureChangeTime = System.currentTimeMillis();
        }
        ((MySeekBar) this.seekBar).setTitleText(this.activity.preview.getExposureText(progress + this.offset));
    }

    /**
     * Touch start and stop need no handling, because all the work happens on each progress change.
     */
    @Override
    public final void onStartTrackingTouch(final SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(final SeekBar seekBar) {
    }
}
