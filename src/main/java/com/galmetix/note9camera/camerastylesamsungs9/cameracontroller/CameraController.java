package com.galmetix.note9camera.camerastylesamsungs9.cameracontroller;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Access to one camera device through android.hardware.Camera. Manual ISO, exposure time, focus
 * distance and white-balance temperature go through the device's own parameters, each supported
 * when the device reports its range.
 */
public class CameraController {
    public final Camera camera;

    public CameraController(int cameraId) {
        camera = Camera.open(cameraId);
    }

    public Camera.Parameters getParameters() {
        return camera.getParameters();
    }

    public void startPreview(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.startPreview();
    }

    public void release() {
        camera.stopPreview();
        camera.release();
    }

    /** A parameter's comma-separated values, empty when the device lists none. */
    public List<String> getValues(String key) {
        String values = getParameters().get(key);
        return values == null ? new ArrayList<String>() : Arrays.asList(values.split(","));
    }

    /** Sets the pairs of keys and values and returns true, or returns false when minKey or maxKey is not reported. */
    private boolean setManual(String minKey, String maxKey, String... keysAndValues) {
        Camera.Parameters parameters = getParameters();
        if (parameters.get(minKey) == null || parameters.get(maxKey) == null) {
            return false;
        }
        for (int i = 0; i < keysAndValues.length; i += 2) {
            parameters.set(keysAndValues[i], keysAndValues[i + 1]);
        }
        camera.setParameters(parameters);
        return true;
    }

    public void set(String key, String value) {
        Camera.Parameters parameters = getParameters();
        parameters.set(key, value);
        camera.setParameters(parameters);
    }

    public boolean setIso(int iso) {
        return setManual("min-iso", "max-iso", "iso", "manual", "continuous-iso", String.valueOf(iso));
    }

    public boolean setExposureTime(long exposureTime) {
        return setManual("min-exposure-time", "max-exposure-time", "exposure-time", String.valueOf(exposureTime));
    }

    public boolean setFocusDistance(float distance) {
        return setManual("max-focus-pos-diopter", "max-focus-pos-diopter", "focus-mode", "manual", "manual-focus-position", String.valueOf(distance));
    }

    public boolean setWhiteBalanceTemperature(int temperature) {
        return setManual("min-wb-cct", "max-wb-cct", "whitebalance", "manual-cct", "wb-manual-cct", String.valueOf(temperature));
    }
}
