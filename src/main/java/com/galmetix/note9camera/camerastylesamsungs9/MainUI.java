package com.galmetix.note9camera.camerastylesamsungs9;

import android.view.View;

import com.galmetix.note9camera.camerastylesamsungs9.preview.Preview;

/**
 * Shows the camera screen's controls that the open camera supports.
 */
public class MainUI {
    private final MainActivity activity;

    public MainUI(MainActivity activity) {
        this.activity = activity;
    }

    public void update() {
        Preview preview = activity.preview;
        show(R.id.zoom_seekbar, preview.supportsZoom);
        show(R.id.exposure_controls, preview.maxExposure > preview.minExposure);
        show(R.id.focus_seekbar, preview.supportsFocusDistance);
        show(R.id.iso_seekbar, preview.supportsIsoRange);
        show(R.id.exposure_time_seekbar, preview.supportsExposureTime);
        show(R.id.white_balance_seekbar, preview.supportsWhiteBalanceTemperature);
    }

    private void show(int id, boolean supported) {
        activity.findViewById(id).setVisibility(supported ? View.VISIBLE : View.GONE);
    }
}
