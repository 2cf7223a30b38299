/*
 * Wires a minus button to the activity's exposure change and ignores which view was clicked. The
 * step size and limits are left to changeExposure.
 */
package com.galmetix.note9camera.camerastylesamsungs9;

import android.view.View;

final class ExposureMinusListener implements View.OnClickListener
{
    final MainActivity activity;
    
    ExposureMinusListener(final MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        // Each click lowers exposure by one step.
        this.activity.changeExposure(-1);
    }
}
