/*
 * Robolectric tests for MainActivity, the camera screen. They run on the camera CameraTestSupport
 * configures and read results back from the camera controller's parameters, the seekbars' content
 * descriptions, toasts, the default shared preferences and files on disk. They cover the
 * permission and preview lifecycle, the zoom and exposure bars, manual controls and their stored
 * values, settings updates, touch capture with timer, burst and SAF saving, and the static scaling
 * and parsing helpers.
 */
package com.galmetix.note9camera.camerastylesamsungs9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityCameraTest {
    /**
     * The application's default shared preferences, the same store the activity reads and writes,
     * so tests can seed values and check what was saved.
     */
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    private static SeekBar bar(MainActivity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void asksPermissionsThenOpensCameraOnResumeAndReleasesOnPause() {
        CameraTestSupport.configureCamera(true);
        // No permissions are granted yet, so the activity asks for them and leaves the camera
        // closed.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CAMERA));
        assertNull(activity.preview.cameraController);

        controller = CameraTestSupport.start(true);
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        Camera camera = activity.preview.cameraController.camera;
        // With permissions granted, the preview runs, the screen is kept on, and the ISO bar shows
        // because manual ranges exist. pause releases the camera and resume opens it again.
        assertTrue(shadowOf(camera).isPreviewing());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iso_seekbar).getVisibility());
        controller.pause();
        assertTrue(shadowOf(camera).isReleased());
        controller.resume();
        assertNotNull(activity.preview.cameraController);
    }

    @Test
    public void zoomAndExposureBarsDriveTheCamera() {
        MainActivity activity = CameraTestSupport.start(false).get();
        bar(activity, R.id.zoom_seekbar).setProgress(1);
        assertEquals(1, activity.preview.cameraController.getParameters().getZoom());
        // Zoom index 1 picks the second entry in zoom-ratios, 150, shown as "x 1.5".
        assertEquals("x 1.5", bar(activity, R.id.zoom_seekbar).getContentDescription());

        SeekBar exposure = bar(activity, R.id.exposure_seekbar);
        // The bar's maximum is max minus min exposure compensation: 6 - (-6) = 12.
        assertEquals(12, exposure.getMax());
        activity.findViewById(R.id.exposure_plus).performClick();
        assertEquals(1, activity.preview.cameraController.getParameters().getExposureCompensation());
        // One step up sets compensation 1, which is 1 × 0.33333 EV, shown to one decimal as "+0.3
        // EV".
        assertEquals("+0.3 EV", exposure.getContentDescription());
        assertEquals("+0.3 EV", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.exposure_minus).performClick();
        activity.findViewById(R.id.exposure_minus).performClick();
        // Two steps down from +1 give -1, shown as "-0.3 EV".
        assertEquals("-0.3 EV", ShadowToast.getTextOfLatestToast());
        assertEquals("0.0 EV", activity.preview.getExposureText(0));
    }

    @Test
    public void manualBarsSetTheCameraAndStoreTheirValues() {
        MainActivity activity = CameraTestSupport.start(true).get();
        bar(activity, R.id.focus_seekbar).setProgress(1000);
        bar(activity, R.id.iso_seekbar).setProgress(1);
        bar(activity, R.id.exposure_time_seekbar).setProgress(1000);
        bar(activity, R.id.white_balance_seekbar).setProgress(3500);
        Camera.Parameters parameters = activity.preview.cameraController.getParameters();
        // Focus progress 1000 is expected to reach the 10-diopter maximum in manual focus mode; 1
        // / 10 diopters is shown as "0.1m".
        assertEquals("manual", parameters.getFocusMode());
        assertEquals(10f, Float.parseFloat(parameters.get("manual-focus-position")), 0.01f);
        assertEquals("100", parameters.get("continuous-iso"));
        assertEquals("1000000000", parameters.get("exposure-time"));
        // White balance is min-wb-cct plus progress: 2000 + 3500 = 5500 K. Each manual value is
        // also saved under its preference key.
        assertEquals("5500", parameters.get("wb-manual-cct"));
        assertEquals(10f, preferences.getFloat("preference_focus_distance", 0), 0.01f);
        assertEquals("100", preferences.getString("preference_iso", null));
        assertEquals(1000000000L, preferences.getLong("preference_exposure_time", 0));
        assertEquals(5500, preferences.getInt("preference_white_balance_temperature", 0));
        assertEquals("0.1m", bar(activity, R.id.focus_seekbar).getContentDescription());
        bar(activity, R.id.focus_seekbar).setProgress(0);
        // Progress 0 means 0 diopters, which is labelled infinite.
        assertEquals(activity.getString(R.string.infinite), bar(activity, R.id.focus_seekbar).getContentDescription());
    }

    @Test
    public void storedManualValuesReachTheCameraOnStartUntilAPresetReplacesTheTemperature() {
        // Stored exposure time, focus distance and temperature are applied when the camera opens;
        // a stored temperature puts white balance into manual-cct.
        preferences.edit().putLong("preference_exposure_time", 5000000L).putFloat("preference_focus_distance", 2.5f)
                .putInt("preference_white_balance_temperature", 4000).commit();
        ActivityController<MainActivity> controller = CameraTestSupport.start(true);
        MainActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        Camera.Parameters parameters = activity.preview.cameraController.getParameters();
        assertEquals("5000000", parameters.get("exposure-time"));
        assertEquals(2.5f, Float.parseFloat(parameters.get("manual-focus-position")), 0.01f);
        assertEquals("manual-cct", parameters.getWhiteBalance());

        // Item 1 of the white-balance panel is expected to be daylight. Picking it replaces
        // manual-cct, and the choice holds after the activity is torn down and started again.
        activity.mainUi.whiteBalancePanel.adapter.listener.onItemClick(1);
        assertEquals("daylight", activity.preview.cameraController.getParameters().getWhiteBalance());
        controller.pause().stop().destroy();
        activity = CameraTestSupport.start(true).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("daylight", activity.preview.cameraController.getParameters().getWhiteBalance());
    }

    @Test
    public void withoutManualRangesBarsHideAndNothingIsStored() {
        MainActivity activity = CameraTestSupport.start(false).get();
        shadowOf(Looper.getMainLooper()).idle();
        // Without manual ranges the focus bar is hidden while zoom stays available. Moving the
        // hidden bars saves nothing.
        assertEquals(View.GONE, activity.findViewById(R.id.focus_seekbar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.zoom_seekbar).getVisibility());
        bar(activity, R.id.focus_seekbar).setProgress(500);
        bar(activity, R.id.white_balance_seekbar).setMax(100);
        bar(activity, R.id.white_balance_seekbar).setProgress(50);
        assertFalse(preferences.contains("preference_focus_distance"));
        assertFalse(preferences.contains("preference_white_balance_temperature"));
    }

    @Test
    public void updateForSettingsAppliesSceneWhiteBalanceAndIso() {
        MainActivity activity = CameraTestSupport.start(true).get();
        preferences.edit().putString("preference_scene_mode", "night").putString("preference_white_balance", "daylight")
                .putString("preference_iso", "ISO200").commit();
        // Scene, white balance and an ISO found in iso-values are applied to the camera as named.
        activity.updateForSettings();
        Camera.Parameters parameters = activity.preview.cameraController.getParameters();
        assertEquals("night", parameters.getSceneMode());
        assertEquals("daylight", parameters.getWhiteBalance());
        assertEquals("ISO200", parameters.get("iso"));

        // "400" is not in iso-values, so the ISO is set through manual mode with continuous-iso
        // 400.
        preferences.edit().putString("preference_iso", "400").commit();
        activity.updateForSettings();
        assertEquals("manual", parameters.get("iso"));
        assertEquals("400", parameters.get("continuous-iso"));
    }

    private static void tap(View view) {
        // A down and an up at the same point, 50 ms apart, form a single tap.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void tapTakesTheBurstAfterTheTimer() {
        // The 3 s timer and 3x burst mean nothing exists after 2 seconds; after the third second,
        // three JPEGs are saved, all three are passed to the media scanner and a saved toast
        // appears.
        preferences.edit().putString("preference_touch_capture", "touch_single").putString("preference_timer", "3s")
                .putString("preference_burst", "3x").commit();
        MainActivity activity = CameraTestSupport.start(false).get();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        tap(activity.findViewById(R.id.preview));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(folder.exists());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, folder.listFiles().length);
        assertTrue(folder.listFiles()[0].getName().endsWith(".jpg"));
        assertEquals(3, ShadowMediaScannerConnection.getSavedPaths().size());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.photo_saved)));
    }

    @Test
    public void photosGoToTheSafTreeWhenUsingSaf() {
        // With SAF on, the photo goes to the tree URI, which is expected to map to Pictures/Mine
        // on external storage.
        preferences.edit().putString("preference_touch_capture", "touch_single").putBoolean("preference_using_saf", true)
                .putString("preference_save_location_saf", "content://com.android.externalstorage.documents/tree/primary%3APictures%2FMine").commit();
        MainActivity activity = CameraTestSupport.start(false).get();
        tap(activity.findViewById(R.id.preview));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "Pictures/Mine").listFiles().length);
    }

    @Test
    public void tapWithoutTouchShotTakesNoPhoto() {
        // Touch capture is not set, so tapping the preview saves nothing.
        MainActivity activity = CameraTestSupport.start(false).get();
        tap(activity.findViewById(R.id.preview));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
    }

    @Test
    public void scalingsTimerAndBurstWords() {
        assertEquals(0.0, MainActivity.seekBarScaling(0.0), 1e-9);
        assertEquals(1.0, MainActivity.seekBarScaling(1.0), 1e-9);
        // seekBarScaling keeps the ends fixed and bends the middle below the straight line.
        assertTrue(MainActivity.seekBarScaling(0.5) < 0.5);
        assertEquals(100.0, MainActivity.exponentialScaling(0.0, 100, 1600), 1e-9);
        assertEquals(1600.0, MainActivity.exponentialScaling(1.0, 100, 1600), 1e-6);
        // exponentialScaling interpolates geometrically: 100 × (1600 / 100)^0.5 = 100 × 4 = 400.
        assertEquals(400.0, MainActivity.exponentialScaling(0.5, 100, 1600), 1e-6);
        assertEquals(0L, MainActivity.timerDelay("0s"));
        // timerDelay turns the seconds string into milliseconds, for example "15s" gives 15000;
        // burstCount reads the number in front of "x".
        assertEquals(15000L, MainActivity.timerDelay("15s"));
        assertEquals(1, MainActivity.burstCount("1x"));
        assertEquals(10, MainActivity.burstCount("10x"));
    }
}
