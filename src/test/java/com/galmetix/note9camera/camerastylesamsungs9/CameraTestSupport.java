/*
 * Sets up Robolectric's camera 0 so it looks like a real device: zoom, exposure compensation, ISO,
 * scene and white-balance lists, and optionally the manual ranges. It can then start MainActivity
 * with camera and storage permissions already granted.
 */
package com.galmetix.note9camera.camerastylesamsungs9;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.hardware.Camera;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Configures Robolectric's camera 0 as a device and starts the camera screen on it. */
public final class CameraTestSupport {
    /**
     * Key and value pairs for manual ISO, exposure time, focus and white-balance temperature
     * ranges; each key is either set or removed as a whole.
     */
    private static final String[] MANUAL = {"min-iso", "100", "max-iso", "1600", "min-exposure-time", "1000000",
            "max-exposure-time", "1000000000", "max-focus-pos-diopter", "10", "min-wb-cct", "2000", "max-wb-cct", "8000"};

    public static Camera.Parameters configureCamera(boolean manualRanges) {
        Camera camera = Camera.open(0);
        Camera.Parameters parameters = camera.getParameters();
        String[] values = {"zoom-supported", "true", "max-zoom", "2", "zoom-ratios", "100,150,200", "zoom", "0",
                "min-exposure-compensation", "-6", "max-exposure-compensation", "6", "exposure-compensation-step", "0.33333",
                "exposure-compensation", "0", "iso-values", "auto,ISO100,ISO200", "iso", "auto",
                "scene-mode-values", "auto,night,hdr", "scene-mode", "auto",
                "whitebalance-values", "auto,daylight,cloudy-daylight", "whitebalance", "auto"};
        // Steps by two, so each key is paired with the value after it; the array must have an even
        // length.
        for (int i = 0; i < values.length; i += 2) {
            parameters.set(values[i], values[i + 1]);
        }
        for (int i = 0; i < MANUAL.length; i += 2) {
            // Removing the keys, rather than leaving stale values, lets a test check how the
            // activity behaves with no manual ranges, for example hiding its manual bars.
            if (manualRanges) {
                parameters.set(MANUAL[i], MANUAL[i + 1]);
            } else {
                parameters.remove(MANUAL[i]);
            }
        }
        // Releases the camera so the activity can open camera 0 for itself.
        camera.release();
        return parameters;
    }

    public static ActivityController<MainActivity> start(boolean manualRanges) {
        configureCamera(manualRanges);
        // With both permissions granted in advance, the activity skips the request and opens the
        // camera when it resumes.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }
}
