/*
 * Seek bar listener that maps bar progress to a manual focus distance, clamps it between zero and
 * the preview's maximum and, when the camera controller accepts it, saves it and writes it into
 * the bar's title.
 */
package com.galmetix.note9camera.camerastylesamsungs9;

import android.widget.SeekBar;

import com.galmetix.note9camera.camerastylesamsungs9.UI.MySeekBar;
import com.galmetix.note9camera.camerastylesamsungs9.preview.Preview;

final class FocusBarListener implements SeekBar.OnSeekBarChangeListener
{
    final MainActivity activity;
    
    FocusBarListener(final MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        // Progress is read in thousandths. For example, progress 500 passes 0.5 to seekBarScaling,
        // and the result is multiplied by maxFocusDistance.
        float distance = (float)(MainActivity.seekBarScaling(progress / 1000.0) * this.activity.preview.maxFocusDistance);
        final Preview preview = this.activity.preview;
        // Nothing is applied or titled while no camera controller is open.
        if (preview.cameraController != null) {
            // Negative results are raised to zero, and results above maxFocusDistance are lowered
            // to that maximum.
            if (distance < 0.0f) {
                distance = 0.0f;
            }
            else if (distance > preview.maxFocusDistance) {
                distance = preview.maxFocusDistance;
            }
            if (preview.cameraController.setFocusDistance(distance)) {
                // The title shows the reciprocal of the value followed by the metres abbreviation,
                // so a distance of 2.0 reads as 0.5 in decimalFormat's style, while zero reads as
                // infinite.
                preview.appInterface.setFocusDistancePref(distance);
                // the distance text becomes the bar's title
                if (distance > 0.0f) {
                    ((MySeekBar) seekBar).setTitleText(preview.decimalFormat.format(1.0f / distance)
                            + preview.getContext().getString(R.string.metres_abbreviation));
                }
                else {
                    ((MySeekBar) seekBar).setTitleText(preview.getContext().getString(R.string.infinite));
                }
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
