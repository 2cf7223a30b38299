package com.galmetix.note9camera.camerastylesamsungs9;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.Toast;

import com.galmetix.note9camera.camerastylesamsungs9.UI.MySeekBar;
import com.galmetix.note9camera.camerastylesamsungs9.cameracontroller.CameraController;
import com.galmetix.note9camera.camerastylesamsungs9.preview.Preview;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The camera screen: the preview with its zoom, exposure and manual bars. With touch shot on, a
 * tap on the preview takes the burst of photos after the timer.
 */
public class MainActivity extends AppCompatActivity {
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public MyApplicationInterface applicationInterface;
    public Preview preview;
    public MainUI mainUi;
    public GestureDetector gestureDetector;
    public boolean notifyExposureChange;
    private final Handler handler = new Handler();
    private MySeekBar exposureBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        applicationInterface = new MyApplicationInterface(this);
        preview = new Preview(applicationInterface, (SurfaceView) findViewById(R.id.preview));
        mainUi = new MainUI(this);
        gestureDetector = new GestureDetector(this, new TapListener());
        findViewById(R.id.preview).setOnTouchListener(new MainActivity$24(this));
        exposureBar = findViewById(R.id.exposure_seekbar);
        findViewById(R.id.exposure_plus).setOnClickListener(new MainActivity$31(this));
        findViewById(R.id.exposure_minus).setOnClickListener(new MainActivity$32(this));
        if (!hasPermissions()) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 0);
        }
    }

    private boolean hasPermissions() {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hasPermissions()) {
            preview.openCamera();
            setWindowFlagsForCamera();
            setUpBars();
            handler.post(new MainActivity$2(this));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        preview.closeCamera();
    }

    private void setUpBars() {
        // setMax reports the progress to the listener, so each listener is set after the range.
        MySeekBar zoomBar = findViewById(R.id.zoom_seekbar);
        zoomBar.setMax(preview.maxZoom);
        zoomBar.setOnSeekBarChangeListener(new MainActivity$25(this, zoomBar));
        exposureBar.setMax(preview.maxExposure - preview.minExposure);
        exposureBar.setProgress(preview.getCurrentExposure() - preview.minExposure);
        exposureBar.setOnSeekBarChangeListener(new MainActivity$30(this, preview.minExposure, exposureBar));
        ((MySeekBar) findViewById(R.id.focus_seekbar)).setOnSeekBarChangeListener(new MainActivity$26(this));
        ((MySeekBar) findViewById(R.id.iso_seekbar)).setOnSeekBarChangeListener(new MainActivity$27(this));
        ((MySeekBar) findViewById(R.id.exposure_time_seekbar)).setOnSeekBarChangeListener(new MainActivity$28(this));
        MySeekBar temperatureBar = findViewById(R.id.white_balance_seekbar);
        temperatureBar.setMax(preview.maxWhiteBalanceTemperature - preview.minWhiteBalanceTemperature);
        temperatureBar.setOnSeekBarChangeListener(new MainActivity$29(this, preview.minWhiteBalanceTemperature));
    }

    public void setWindowFlagsForCamera() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** Applies the stored scene mode, white balance and ISO to the open camera. */
    public void updateForSettings() {
        CameraController controller = preview.cameraController;
        if (controller == null) {
            return;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        Camera.Parameters parameters = controller.getParameters();
        String sceneMode = preferences.getString("preference_scene_mode", "auto");
        if (contains(parameters.getSupportedSceneModes(), sceneMode)) {
            parameters.setSceneMode(sceneMode);
        }
        String whiteBalance = preferences.getString("preference_white_balance", "auto");
        if (contains(parameters.getSupportedWhiteBalance(), whiteBalance)) {
            parameters.setWhiteBalance(whiteBalance);
        }
        controller.camera.setParameters(parameters);
        String iso = preferences.getString("preference_iso", "auto");
        if (controller.getValues("iso-values").contains(iso)) {
            controller.set("iso", iso);
        } else if (iso.matches("\\d+")) {
            controller.setIso(Integer.parseInt(iso));
        }
    }

    private static boolean contains(List<String> values, String value) {
        return values != null && values.contains(value);
    }

    /** Moves the exposure bar by the given steps and shows the new value. */
    public void changeExposure(int change) {
        notifyExposureChange = true;
        exposureBar.setProgress(exposureBar.getProgress() + change);
        notifyExposureChange = false;
    }

    public void onExposureChanged() {
        preview.lastExposureChangeTime = System.currentTimeMillis();
        showToast(preview.getExposureText(preview.getCurrentExposure()), 16);
    }

    public void showToast(String text, int gravity) {
        Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    /** Maps 0..1 onto 0..1, with finer steps near 0. */
    public static double seekBarScaling(double frac) {
        return (Math.pow(100.0, frac) - 1.0) / 99.0;
    }

    /** Maps 0..1 onto min..max exponentially: min * (max / min) ^ frac. */
    public static double exponentialScaling(double frac, double min, double max) {
        return min * Math.pow(max / min, frac);
    }

    /** The delay of a timer setting such as "3s", in milliseconds. */
    static long timerDelay(String timer) {
        return Integer.parseInt(timer.replace("s", "")) * 1000L;
    }

    /** The number of photos of a burst setting such as "3x". */
    static int burstCount(String burst) {
        return Integer.parseInt(burst.replace("x", ""));
    }

    /** Takes the burst of photos that preference_burst asks for. */
    public void runScheduledTask() {
        if (preview.cameraController != null) {
            takePictures(burstCount(PreferenceManager.getDefaultSharedPreferences(this).getString("preference_burst", "1x")));
        }
    }

    private void takePictures(final int remaining) {
        if (remaining > 0) {
            preview.cameraController.camera.takePicture(null, null, (data, camera) -> {
                savePhoto(data, remaining);
                camera.startPreview();
                takePictures(remaining - 1);
            });
        }
    }

    private void savePhoto(byte[] data, int index) {
        File folder = applicationInterface.storageUtils.getImageFolder();
        folder.mkdirs();
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        File file = new File(folder, "IMG_" + time + "_" + index + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            showToast(e.getMessage(), 16);
            return;
        }
        MediaScannerConnection.scanFile(this, new String[]{file.getPath()}, null, null);
        showToast(getString(R.string.photo_saved) + " " + file.getPath(), 16);
    }

    private final class TapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent event) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
            if (preferences.getString("preference_touch_capture", "touch_none").equals("touch_single")) {
                handler.postDelayed(new MainActivity$39(MainActivity.this), timerDelay(preferences.getString("preference_timer", "0s")));
            }
            return true;
        }
    }
}
