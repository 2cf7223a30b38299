/*
 * Seek bar listener that turns bar progress into a camera exposure time, clamps it to the
 * preview's supported range and, only if the camera controller accepts it, saves it as the
 * exposure time preference.
 */
package com.galmetix.note9camera.camerastylesamsungs9;

import android.widget.SeekBar;

import com.galmetix.note9camera.camerastylesamsungs9.preview.Preview;

final class ExposureTimeBarListener implements SeekBar.OnSeekBarChangeListener {
    final MainActivity activity;

    ExposureTimeBarListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        // Progress is read in thousandths and passed to exponentialScaling between the preview's
        // minimum and maximum exposure times, and the result is truncated to a long.
        long exposureTime = (long) MainActivity.exponentialScaling(progress / 1000.0, this.activity.preview.minExposureTime, this.activity.preview.maxExposureTime);
        final Preview preview = this.activity.preview;
        if (preview.cameraController != null && preview.supportsExposureTime) {
            // The clamp keeps the value within the preview's bounds whatever exponentialScaling
            // returns.
            if (exposureTime < preview.minExposureTime) {
                exposureTime = preview.minExposureTime;
            } else if (exposureTime > preview.maxExposureTime) {
                exposureTime = preview.maxExposureTime;
            }
            if (preview.cameraController.setExposureTime(exposureTime)) {
                preview.appInterface.setExposureTimePref(exposureTime);
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(final SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(final SeekBar seekBar) {
    }
}
