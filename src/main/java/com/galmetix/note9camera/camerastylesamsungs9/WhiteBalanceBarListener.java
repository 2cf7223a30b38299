/*
 * Seek bar listener that turns progress into a white balance temperature by adding a fixed offset,
 * applies it through the camera controller, and saves it only when the controller accepts it.
 */
package com.galmetix.note9camera.camerastylesamsungs9;

import android.widget.SeekBar;

import com.galmetix.note9camera.camerastylesamsungs9.preview.Preview;

final class WhiteBalanceBarListener implements SeekBar.OnSeekBarChangeListener
{
    final MainActivity activity;
    final int offset;
    
    WhiteBalanceBarListener(final MainActivity activity, final int offset) {
        this.activity = activity;
        this.offset = offset;
    }
    
    @Override
    public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        // The offset sets the bottom of the range, so with offset 2000 a progress of 3500 gives
        // 5500, and no clamping is done here.
        final int temperature = this.offset + progress;
        final Preview preview = this.activity.preview;
        if (preview.cameraController != null && preview.cameraController.setWhiteBalanceTemperature(temperature)) {
            preview.appInterface.setWhiteBalanceTemperaturePref(temperature);
        }
    }
    
    @Override
    public final void onStartTrackingTouch(final SeekBar seekBar) {
    }
    
    @Override
    public final void onStopTrackingTouch(final SeekBar seekBar) {
    }
}
