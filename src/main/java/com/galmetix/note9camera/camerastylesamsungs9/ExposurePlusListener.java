/*
 * Counterpart of the minus button listener: each click passes plus one to the activity's
 * changeExposure, and the clicked view is not read.
 */
package com.galmetix.note9camera.camerastylesamsungs9;

import android.view.View;

final class ExposurePlusListener implements View.OnClickListener
{
    final MainActivity activity;
    
    ExposurePlusListener(final MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        // Each click raises exposure by one step.
        this.activity.changeExposure(1);
    }
}
