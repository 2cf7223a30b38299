/*
 * Seek bar listener that maps progress onto the preview's ISO range, clamps it and, when the
 * camera controller accepts it, saves it as the ISO preference in string form.
 */
package com.galmetix.note9camera.camerastylesamsungs9;

import android.widget.SeekBar;

import com.galmetix.note9camera.camerastylesamsungs9.preview.Preview;

final class IsoBarListener implements SeekBar.OnSeekBarChangeListener
{
    final MainActivity activity;
    
    IsoBarListener(final MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        // Progress in thousandths goes through exponentialScaling between minIso and maxIso, and
        // the cast truncates toward zero.
        int iso = (int)MainActivity.exponentialScaling(progress / 1000.0, this.activity.preview.minIso, this.activity.preview.maxIso);
        final Preview preview = this.activity.preview;
        // Ignored when no controller is open or the preview reports no ISO range support.
        if (preview.cameraController != null && preview.supportsIsoRange) {
            if (iso < preview.minIso) {
                iso = preview.minIso;
            }
            else if (iso > preview.maxIso) {
                iso = preview.maxIso;
            }
            if (preview.cameraController.setIso(iso)) {
                preview.appInterface.setIsoPref(String.valueOf(iso));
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
