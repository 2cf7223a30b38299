package com.galmetix.note9camera.camerastylesamsungs9;

import android.view.View;

final class MainActivity$32 implements View.OnClickListener
{
    final MainActivity activity;
    
    MainActivity$32(final MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        // Each click lowers exposure by one step.
        this.activity.changeExposure(-1);
    }
}
