/*
 * Shows or hides each manual control according to what the open camera supports, and fills the
 * setting panels with that camera's values. update always rebuilds the beauty panel with fixed
 * levels "0" to "5". It rebuilds the scene, ISO and white balance panels only when a camera
 * controller exists. Each adapter and its click listener get the same list, so a clicked position
 * indexes the value shown at that position.
 */
package com.galmetix.note9camera.camerastylesamsungs9;

import android.hardware.Camera;
import android.preference.PreferenceManager;
import android.view.View;

import com.galmetix.note9camera.camerastylesamsungs9.UI.SettingPanel;
import com.galmetix.note9camera.camerastylesamsungs9.UI.adapter.BeautyAdapter;
import com.galmetix.note9camera.camerastylesamsungs9.UI.adapter.IsoAdapter;
import com.galmetix.note9camera.camerastylesamsungs9.UI.adapter.SceneAdapter;
import com.galmetix.note9camera.camerastylesamsungs9.UI.adapter.WhiteBalanceAdapter;
import com.galmetix.note9camera.camerastylesamsungs9.preview.Preview;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the camera screen's controls that the open camera supports, and fills the setting panels
 * with its values.
 */
public class MainUI {
    private final MainActivity activity;
    public final SettingPanel<BeautyAdapter> beautyPanel;
    public final SettingPanel<SceneAdapter> scenePanel;
    public final SettingPanel<IsoAdapter> isoPanel;
    public final SettingPanel<WhiteBalanceAdapter> whiteBalancePanel;

    public MainUI(MainActivity activity) {
        // The constructor only looks up the panels; update fills them.
        this.activity = activity;
        beautyPanel = activity.findViewById(R.id.beauty_panel);
        scenePanel = activity.findViewById(R.id.scene_panel);
        isoPanel = activity.findViewById(R.id.iso_panel);
        whiteBalancePanel = activity.findViewById(R.id.white_balance_panel);
    }

    public void update() {
        Preview preview = activity.preview;
        show(R.id.zoom_seekbar, preview.supportsZoom);
        // Shown only for a real range; with min and max both 0 the controls are hidden.
        show(R.id.exposure_controls, preview.maxExposure > preview.minExposure);
        show(R.id.focus_seekbar, preview.supportsFocusDistance);
        show(R.id.iso_seekbar, preview.supportsIsoRange);
        show(R.id.exposure_time_seekbar, preview.supportsExposureTime);
        show(R.id.white_balance_seekbar, preview.supportsWhiteBalanceTemperature);

        BeautyAdapter beautyAdapter = new BeautyAdapter(new String[]{"0", "1", "2", "3", "4", "5"}, activity);
        // The listener gets the preview view and one preferences editor created here.
        beautyAdapter.listener = new BeautyClickListener(activity, activity.findViewById(R.id.preview),
                PreferenceManager.getDefaultSharedPreferences(activity).edit());
        beautyPanel.setPanelAdapter(beautyAdapter);
        // Without a camera, the scene, ISO and white balance panels keep whatever adapters they
        // had before.
        if (preview.cameraController == null) {
            return;
        }
        Camera.Parameters parameters = preview.cameraController.getParameters();
        // A null list becomes an empty one, so the adapter and the listener always get a list.
        List<String> scenes = valuesOrEmpty(parameters.getSupportedSceneModes());
        SceneAdapter sceneAdapter = new SceneAdapter(activity, scenes);
        sceneAdapter.listener = new SceneClickListener(activity, scenes);
        scenePanel.setPanelAdapter(sceneAdapter);
        List<String> isoValues = preview.cameraController.getValues("iso-values");
        IsoAdapter isoAdapter = new IsoAdapter(activity, isoValues);
        // The same list instance is passed to IsoClickListener, which indexes it by the clicked
        // position.
        isoAdapter.listener = new IsoClickListener(activity, isoValues);
        isoPanel.setPanelAdapter(isoAdapter);
        List<String> whiteBalances = valuesOrEmpty(parameters.getSupportedWhiteBalance());
        WhiteBalanceAdapter whiteBalanceAdapter = new WhiteBalanceAdapter(activity, whiteBalances);
        whiteBalanceAdapter.listener = new WhiteBalanceClickListener(activity, whiteBalances);
        whiteBalancePanel.setPanelAdapter(whiteBalanceAdapter);
    }

    private static List<String> valuesOrEmpty(List<String> values) {
        // Returns the given list itself when it is not null.
        return values == null ? new ArrayList<String>() : values;
    }

    private void show(int id, boolean supported) {
        // GONE also removes the control's layout space.
        activity.findViewById(id).setVisibility(supported ? View.VISIBLE : View.GONE);
    }
}
