/*
 * Builds the camera screen in onCreate and opens the camera in onResume, but only once both camera
 * and storage permissions are granted; onPause closes it again. Settings live in the default
 * shared preferences. The function row's click handlers write them, update the icon key for their
 * slot in functionIcons and refresh the row's adapter, and updateForSettings pushes the stored
 * values into the open camera. A tap with touch shot on posts a ScheduledShotTask after the timer
 * delay, and runScheduledTask takes the burst one picture at a time, each callback saving its JPEG
 * before the next shot starts.
 */
package com.galmetix.note9camera.camerastylesamsungs9;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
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
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.donkingliang.imagesingleselector.ShowProductionImageActivity;
import com.donkingliang.imagesingleselector.entry.ImageListHolder;
import com.galmetix.note9camera.camerastylesamsungs9.UI.MySeekBar;
import com.galmetix.note9camera.camerastylesamsungs9.UI.SettingPanel;
import com.galmetix.note9camera.camerastylesamsungs9.UI.adapter.FunctionAdapter;
import com.galmetix.note9camera.camerastylesamsungs9.cameracontroller.CameraController;
import com.galmetix.note9camera.camerastylesamsungs9.preview.Preview;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The camera screen: the preview with its zoom, exposure and manual bars. With touch shot on, a
 * tap on the preview takes the burst of photos after the timer. The function row opens the setting
 * panels and switches grid, HDR, timer, touch shot and burst; the gallery button opens the photos of
 * the save folder, and a long press on it the save-folder history.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Request code that onActivityResult matches to recognise the folder-tree picker's result.
     */
    private static final int REQUEST_SAF = 42;
    /**
     * Both are requested together, and hasPermissions needs every entry granted before the camera
     * opens.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public MyApplicationInterface applicationInterface;
    public Preview preview;
    public MainUI mainUi;
    public GestureDetector gestureDetector;
    /**
     * True only during changeExposure's setProgress call, so code run from the bar's listener
     * inside that call sees a change made by the plus or minus buttons.
     */
    public boolean notifyExposureChange;
    /**
     * Created with no looper argument on the thread that builds the activity, so every posted task
     * runs on that thread's queue after the current work.
     */
    private final Handler handler = new Handler();
    private MySeekBar exposureBar;
    /**
     * One icon key per function-row slot, in this order: beauty 0, grid 1, scene 2, HDR 3, timer
     * 4, touch shot 5, burst 6, ISO 7, white balance 8. The indices in the click handlers and
     * listeners depend on this order.
     */
    public final ArrayList<String> functionIcons = new ArrayList<>();
    public SettingPanel<FunctionAdapter> functionPanel;
    /**
     * Holds plain folder names; the SAF history below holds tree URI strings. openFolderHistory
     * picks between them with isUsingSaf.
     */
    public SaveLocationHistory folderHistory;
    public SaveLocationHistory safFolderHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Created first because Preview takes it and the two histories read its storageUtils.
        applicationInterface = new MyApplicationInterface(this);
        preview = new Preview(applicationInterface, findViewById(R.id.preview));
        mainUi = new MainUI(this);
        gestureDetector = new GestureDetector(this, new TapListener());
        findViewById(R.id.preview).setOnTouchListener(new PreviewTouchListener(this));
        exposureBar = findViewById(R.id.exposure_seekbar);
        findViewById(R.id.exposure_plus).setOnClickListener(new ExposurePlusListener(this));
        findViewById(R.id.exposure_minus).setOnClickListener(new ExposureMinusListener(this));
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Each history is seeded with the save location currently in use.
        folderHistory = new SaveLocationHistory(preferences, "save_location_history", applicationInterface.storageUtils.getSaveLocation());
        safFolderHistory = new SaveLocationHistory(preferences, "save_location_history_saf", applicationInterface.storageUtils.getSaveLocationSaf());
        // Must run before anything calls onHideFunctionPanel, because that method uses
        // functionPanel.adapter.
        setUpFunctionPanel(preferences);
        findViewById(R.id.conceal).setOnClickListener(view -> new HideFunctionPanelTask(this).run());
        findViewById(R.id.conceal_circle).setOnClickListener(view -> showFunctionPanel());
        findViewById(R.id.gallery).setOnClickListener(view -> openGallery());
        // Returning true consumes the long press, so the gallery's click listener does not also
        // fire.
        findViewById(R.id.gallery).setOnLongClickListener(view -> {
            openFolderHistory();
            return true;
        });
        // The camera is not opened here. onResume checks the permissions again each time the
        // activity resumes, including after the request dialog closes.
        if (!hasPermissions()) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 0);
        }
    }

    private void setUpFunctionPanel(SharedPreferences preferences) {
        // Beauty and HDR exclude each other in the icons. With beauty "2" and mode "std", slot 0
        // is "beauty_selected" and slot 3 is "hdr_forbid"; with beauty "0" and mode "hdr", they
        // are "beauty_forbid" and "hdr".
        boolean beauty = !preferences.getString("preference_beauty", "0").equals("0");
        boolean hdr = isHdr();
        // Grid, timer, touch shot and burst use the stored value itself as the icon key, which is
        // also what cycle writes.
        functionIcons.addAll(Arrays.asList(
                hdr ? "beauty_forbid" : beauty ? "beauty_selected" : "beauty",
                preferences.getString("preference_grid", "none"),
                preferences.getString("preference_scene_mode", "auto").equals("auto") ? "scene" : "scene_selected",
                beauty ? "hdr_forbid" : hdr ? "hdr" : "std",
                preferences.getString("preference_timer", "0s"),
                preferences.getString("preference_touch_capture", "touch_none"),
                preferences.getString("preference_burst", "1x"),
                preferences.getString("preference_iso", "auto").equals("auto") ? "iso" : "iso_selected",
                preferences.getString("preference_white_balance", "auto").equals("auto") ? "white_balance" : "white_balance_selected"));
        functionPanel = findViewById(R.id.function_panel);
        FunctionAdapter adapter = new FunctionAdapter(this, functionIcons);
        adapter.listener = new FunctionClickListener(this);
        functionPanel.setPanelAdapter(adapter);
    }

    private boolean hasPermissions() {
        // Returns false at the first permission not granted; it returns true only when every entry
        // is granted.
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
            // setUpBars reads the preview's ranges, so it runs after openCamera. ApplySettingsTask
            // is posted, so it runs only after onResume returns.
            setWindowFlagsForCamera();
            setUpBars();
            handler.post(new ApplySettingsTask(this));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is released on every pause and reopened by onResume.
        preview.closeCamera();
    }

    private void setUpBars() {
        // setMax reports the progress to the listener, so each listener is set after the range.
        MySeekBar zoomBar = findViewById(R.id.zoom_seekbar);
        zoomBar.setMax(preview.maxZoom);
        zoomBar.setOnSeekBarChangeListener(new ZoomBarListener(this, zoomBar));
        // Progress runs from 0 to max minus min, offset by minExposure. With min -4 and max 4, the
        // range is 8 and a current value of 0 shows as progress 4.
        exposureBar.setMax(preview.maxExposure - preview.minExposure);
        exposureBar.setProgress(preview.getCurrentExposure() - preview.minExposure);
        exposureBar.setOnSeekBarChangeListener(new ExposureBarListener(this, preview.minExposure, exposureBar));
        ((MySeekBar) findViewById(R.id.focus_seekbar)).setOnSeekBarChangeListener(new FocusBarListener(this));
        ((MySeekBar) findViewById(R.id.iso_seekbar)).setOnSeekBarChangeListener(new IsoBarListener(this));
        ((MySeekBar) findViewById(R.id.exposure_time_seekbar)).setOnSeekBarChangeListener(new ExposureTimeBarListener(this));
        MySeekBar temperatureBar = findViewById(R.id.white_balance_seekbar);
        // Offset by the minimum in the same way, and the listener gets that minimum to add back.
        // With 2000 to 8000, the bar spans 0 to 6000.
        temperatureBar.setMax(preview.maxWhiteBalanceTemperature - preview.minWhiteBalanceTemperature);
        temperatureBar.setOnSeekBarChangeListener(new WhiteBalanceBarListener(this, preview.minWhiteBalanceTemperature));
    }

    public void setWindowFlagsForCamera() {
        // Also called again after dialogs and the folder picker return.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** Applies the stored scene mode, white balance, ISO and manual values to the open camera. */
    public void updateForSettings() {
        CameraController controller = preview.cameraController;
        // Without an open camera there is nothing to apply, and the preferences stay as stored.
        if (controller == null) {
            return;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        Camera.Parameters parameters = controller.getParameters();
        // HDR photo mode overrides the scene: mode "hdr" sets scene mode "hdr" whatever
        // preference_scene_mode holds.
        String sceneMode = preferences.getString("preference_photo_mode", "std").equals("hdr")
                ? "hdr" : preferences.getString("preference_scene_mode", "auto");
        // A value the camera does not list is skipped, and contains treats a null list as
        // supporting nothing.
        if (contains(parameters.getSupportedSceneModes(), sceneMode)) {
            parameters.setSceneMode(sceneMode);
        }
        String whiteBalance = preferences.getString("preference_white_balance", "auto");
        if (contains(parameters.getSupportedWhiteBalance(), whiteBalance)) {
            parameters.setWhiteBalance(whiteBalance);
        }
        // Scene mode and white balance go to the camera in one setParameters call before the
        // controller calls below.
        controller.camera.setParameters(parameters);
        String iso = preferences.getString("preference_iso", "auto");
        // A value found in the camera's "iso-values" list is set as the raw "iso" parameter.
        // Otherwise an all-digit string such as "400" from the ISO bar goes to setIso as an int,
        // and anything else is left unapplied.
        if (controller.getValues("iso-values").contains(iso)) {
            controller.set("iso", iso);
        } else if (iso.matches("\\d+")) {
            controller.setIso(Integer.parseInt(iso));
        }
        // Each manual value is applied only once its key has been stored, so the 0 defaults are
        // never sent to the camera.
        if (preferences.contains("preference_focus_distance")) {
            controller.setFocusDistance(preferences.getFloat("preference_focus_distance", 0f));
        }
        if (preferences.contains("preference_exposure_time")) {
            controller.setExposureTime(preferences.getLong("preference_exposure_time", 0L));
        }
        if (preferences.contains("preference_white_balance_temperature")) {
            controller.setWhiteBalanceTemperature(preferences.getInt("preference_white_balance_temperature", 0));
        }
    }

    private static boolean contains(List<String> values, String value) {
        // A null list counts as no support.
        return values != null && values.contains(value);
    }

    public void showPreview(boolean show) {
        // INVISIBLE keeps the preview's layout space while a dialog or picker covers it.
        findViewById(R.id.preview).setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    private void togglePanel(SettingPanel panel, int position) {
        // Read before onHideFunctionPanel hides every panel. Clicking the item of the panel
        // already open closes it, and clicking another item switches panels. For example, with the
        // ISO panel visible, clicking ISO gives open false and leaves everything closed with no
        // slot marked.
        boolean open = panel.getVisibility() != View.VISIBLE;
        onHideFunctionPanel();
        if (open) {
            panel.setVisibility(View.VISIBLE);
            functionPanel.adapter.selectedPosition = position;
            functionPanel.adapter.notifyDataSetChanged();
        }
    }

    /** Closes the open setting panel and clears the mark on its item. */
    public void onHideFunctionPanel() {
        // A panel missing from this array would stay open when the row is hidden or another panel
        // opens.
        for (SettingPanel panel : new SettingPanel[]{mainUi.beautyPanel, mainUi.scenePanel, mainUi.isoPanel, mainUi.whiteBalancePanel}) {
            panel.setVisibility(View.GONE);
        }
        // -1 leaves no slot of the row marked.
        functionPanel.adapter.selectedPosition = -1;
        functionPanel.adapter.notifyDataSetChanged();
    }

    private void showFunctionPanel() {
        View row = findViewById(R.id.ll_function);
        // The hide animation leaves the row at scale 0, so the scale is reset before showing it
        // again.
        row.setScaleX(1f);
        row.setVisibility(View.VISIBLE);
        findViewById(R.id.conceal).setVisibility(View.VISIBLE);
        findViewById(R.id.conceal_circle).setVisibility(View.GONE);
    }

    private boolean isHdr() {
        return PreferenceManager.getDefaultSharedPreferences(this).getString("preference_photo_mode", "std").equals("hdr");
    }

    public void onBeautyItemClicked() {
        // Beauty is refused while HDR is on; position 0 matches the beauty slot.
        if (isHdr()) {
            showToast(getString(R.string.beauty_forbidden), Gravity.CENTER_VERTICAL);
        } else {
            togglePanel(mainUi.beautyPanel, 0);
        }
    }

    public void onGridItemClicked() {
        // Cycles none, 2x2, 3x3 and back to none, then asks the overlay view to redraw.
        cycle("preference_grid", 1, "none", "2x2", "3x3");
        findViewById(R.id.grid_overlay).invalidate();
    }

    public void onSceneItemClicked() {
        togglePanel(mainUi.scenePanel, 2);
    }

    public void onHdrItemClicked() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // HDR is refused while any beauty level other than "0" is set, and also when there is no
        // camera or it lists no "hdr" scene mode.
        if (!preferences.getString("preference_beauty", "0").equals("0")) {
            showToast(getString(R.string.hdr_forbidden), Gravity.CENTER_VERTICAL);
            return;
        }
        if (preview.cameraController == null || !contains(preview.cameraController.getParameters().getSupportedSceneModes(), "hdr")) {
            showToast(getString(R.string.hdr_not_supported), Gravity.CENTER_VERTICAL);
            return;
        }
        String mode = isHdr() ? "std" : "hdr";
        preferences.edit().putString("preference_photo_mode", mode).apply();
        functionIcons.set(3, mode);
        // Beauty is known to be "0" here, so slot 0 goes to the plain "beauty" icon, or to
        // "beauty_forbid" while HDR is on.
        functionIcons.set(0, mode.equals("hdr") ? "beauty_forbid" : "beauty");
        functionPanel.adapter.notifyDataSetChanged();
        // Re-applies the scene: "hdr", or back to preference_scene_mode when switching to std.
        updateForSettings();
        // A fixed locale keeps the toast at "HDR" or "STD" whatever the device language.
        showToast(mode.toUpperCase(Locale.US), Gravity.CENTER_VERTICAL);
    }

    public void onTimerItemClicked() {
        // Each word must parse with timerDelay.
        cycle("preference_timer", 4, "0s", "3s", "5s", "10s", "15s");
    }

    public void onTouchShotItemClicked() {
        cycle("preference_touch_capture", 5, "touch_none", "touch_single");
    }

    public void onBurstItemClicked() {
        // Each word must parse with burstCount.
        cycle("preference_burst", 6, "1x", "2x", "3x", "4x", "5x", "10x");
    }

    public void onIsoItemClicked() {
        togglePanel(mainUi.isoPanel, 7);
    }

    public void onWhiteBalanceItemClicked() {
        togglePanel(mainUi.whiteBalancePanel, 8);
    }

    /** Stores the word after the current one, which is also the item's icon key, and shows it. */
    private void cycle(String key, int position, String... words) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Example: burst "5x" is at index 4, so the next word is "10x"; from "10x" the index
        // wraps, (5 + 1) % 6 = 0, giving "1x". A stored value missing from the list has indexOf
        // -1, so it moves to words[0].
        String next = words[(Arrays.asList(words).indexOf(preferences.getString(key, words[0])) + 1) % words.length];
        preferences.edit().putString(key, next).apply();
        functionIcons.set(position, next);
        functionPanel.adapter.notifyDataSetChanged();
        showToast(SettingNames.getDisplayName(next), Gravity.CENTER_VERTICAL);
    }

    /** Opens the viewer on the photos of the save folder, newest first. */
    private void openGallery() {
        File folder = applicationInterface.storageUtils.getImageFolder();
        // listFiles returns null when the folder is missing or unreadable, which is handled
        // together with an empty folder. Every file in the folder is listed, with no filter by
        // type.
        File[] files = folder == null ? null : folder.listFiles();
        if (files == null || files.length == 0) {
            showToast(getString(R.string.no_photos), Gravity.CENTER_VERTICAL);
            return;
        }
        // Sorted ascending by lastModified, so the paths start with the oldest file, and
        // select_position 0 opens that first path.
        Arrays.sort(files, (first, second) -> Long.compare(first.lastModified(), second.lastModified()));
        ArrayList<String> paths = new ArrayList<>();
        for (File file : files) {
            paths.add(file.getPath());
        }
        // The paths go to the viewer through ImageListHolder rather than through the intent.
        ImageListHolder.setImagePaths(paths);
        Intent intent = new Intent(this, ShowProductionImageActivity.class);
        intent.putExtra("select_image_from_where", "select_image_from_main");
        intent.putExtra("select_position", 0);
        intent.putExtra("select_image_folder_path", folder.getPath());
        startActivity(intent);
    }

    /** Lists the save folders, newest first, then the entries to clear the list and to choose another folder. */
    private void openFolderHistory() {
        SaveLocationHistory history = applicationInterface.storageUtils.isUsingSaf() ? safFolderHistory : folderHistory;
        ArrayList<String> items = new ArrayList<>();
        // Runs from the last index down, so the entry at the highest index is listed first.
        for (int i = history.values.size() - 1; i >= 0; i--) {
            items.add(history.get(i));
        }
        items.add(getString(R.string.clear_folder_history));
        items.add(getString(R.string.choose_another_folder));
        showPreview(false);
        // The last two items are the clear and choose actions. Their indices go to the listener so
        // it can tell them apart from folder entries.
        new AlertDialog.Builder(this)
                .setTitle(R.string.save_location)
                .setItems(items.toArray(new String[0]), new FolderHistoryClickListener(this, items.size() - 2, items.size() - 1, history))
                .setOnCancelListener(new RestorePreviewListener(this))
                .show();
    }

    /** Asks for the name of a folder under DCIM to save into. */
    public void openFolderChooserDialog() {
        final EditText name = new EditText(this);
        // Prefilled with the current save location.
        name.setText(applicationInterface.storageUtils.getSaveLocation());
        new AlertDialog.Builder(this)
                .setTitle(R.string.choose_another_folder)
                .setView(name)
                .setPositiveButton(R.string.answer_yes, (dialog, which) -> {
                    String folder = name.getText().toString().trim();
                    // Blank or whitespace-only input saves nothing, but the window flags and the
                    // preview are restored either way.
                    if (!folder.isEmpty()) {
                        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("preference_save_location", folder).apply();
                        folderHistory.update(folder, true);
                        // Posted so the new location is applied after the dialog callback returns.
                        handler.post(new ApplySettingsTask(this));
                    }
                    setWindowFlagsForCamera();
                    showPreview(true);
                })
                .setOnCancelListener(new RestorePreviewListener(this))
                .setNegativeButton(R.string.answer_no, (dialog, which) -> dialog.cancel())
                .show();
    }

    /** Asks the storage access framework for a folder tree to save into. */
    public void openFolderChooserDialogSaf(boolean fromPreferences) {
        // The chosen tree arrives in onActivityResult under REQUEST_SAF.
        startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), REQUEST_SAF);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The tree URI is stored only for an OK result that carries data. The window flags and the
        // preview are restored for every result, whatever the request code.
        if (requestCode == REQUEST_SAF && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String tree = data.getData().toString();
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("preference_save_location_saf", tree).apply();
            safFolderHistory.update(tree, true);
        }
        setWindowFlagsForCamera();
        showPreview(true);
    }

    /** Moves the exposure bar by the given steps and shows the new value. */
    public void changeExposure(int change) {
        notifyExposureChange = true;
        // SeekBar clamps progress to 0 through max, so stepping past either end stays at that end.
        exposureBar.setProgress(exposureBar.getProgress() + change);
        notifyExposureChange = false;
    }

    public void onExposureChanged() {
        // Records the time of the change on the preview before showing the new exposure text.
        preview.lastExposureChangeTime = System.currentTimeMillis();
        showToast(preview.getExposureText(preview.getCurrentExposure()), Gravity.CENTER_VERTICAL);
    }

    public void showToast(String text, int gravity) {
        Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        // Zero offsets keep the toast at the given gravity, here the vertical centre.
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    /** Maps 0..1 onto 0..1, with finer steps near 0. */
    public static double seekBarScaling(double frac) {
        // Example: 0 gives 0, 1 gives (100 - 1) / 99 = 1, and 0.5 gives (10 - 1) / 99 ≈ 0.091.
        return (Math.pow(100.0, frac) - 1.0) / 99.0;
    }

    /** Maps 0..1 onto min..max exponentially: min * (max / min) ^ frac. */
    public static double exponentialScaling(double frac, double min, double max) {
        // Example: with min 100 and max 3200, frac 0.5 gives 100 × √32 ≈ 565.7. min and max are
        // expected to be positive, since the ratio divides by min.
        return min * Math.pow(max / min, frac);
    }

    /** The delay of a timer setting such as "3s", in milliseconds. */
    static long timerDelay(String timer) {
        // "10s" gives 10000 ms, and "0s" gives 0, so postDelayed runs the shot at once. A word
        // that is not digits plus "s" throws NumberFormatException.
        return Integer.parseInt(timer.replace("s", "")) * 1000L;
    }

    /** The number of photos of a burst setting such as "3x". */
    static int burstCount(String burst) {
        // "10x" gives 10; other forms throw NumberFormatException.
        return Integer.parseInt(burst.replace("x", ""));
    }

    /** Takes the burst of photos that preference_burst asks for. */
    public void runScheduledTask() {
        // Without an open camera the request is dropped; a missing burst preference counts as
        // "1x".
        if (preview.cameraController != null) {
            takePictures(burstCount(PreferenceManager.getDefaultSharedPreferences(this).getString("preference_burst", "1x")));
        }
    }

    private void takePictures(final int remaining) {
        if (remaining > 0) {
            // The next shot is taken only inside this JPEG callback, after startPreview. The old
            // Camera API stops the preview when it takes a picture and needs it running again
            // before another takePicture.
            preview.cameraController.camera.takePicture(null, null, (data, camera) -> {
                savePhoto(data, remaining);
                camera.startPreview();
                // Counts down to 0, so a burst of 3 saves files with indices 3, 2 and 1.
                takePictures(remaining - 1);
            });
        }
    }

    private void savePhoto(byte[] data, int index) {
        File folder = applicationInterface.storageUtils.getImageFolder();
        // Creates the folder on the first save if it does not exist yet.
        folder.mkdirs();
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        // The index keeps names distinct even if two shots fall in the same millisecond.
        File file = new File(folder, "IMG_" + time + "_" + index + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            // A failed write shows the error and skips the media scan.
            showToast(e.getMessage(), Gravity.CENTER_VERTICAL);
            return;
        }
        // Adds the file to the media store so galleries can find it.
        MediaScannerConnection.scanFile(this, new String[]{file.getPath()}, null, null);
        showToast(getString(R.string.photo_saved) + " " + file.getPath(), Gravity.CENTER_VERTICAL);
    }

    private final class TapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent event) {
            // Reports the down event as consumed, so the detector's onTouchEvent returns true for
            // it.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
            if (preferences.getString("preference_touch_capture", "touch_none").equals("touch_single")) {
                // The delay comes from the timer preference. Each tap posts its own task, so taps
                // during a countdown schedule more bursts.
                handler.postDelayed(new ScheduledShotTask(MainActivity.this), timerDelay(preferences.getString("preference_timer", "0s")));
            }
            return true;
        }
    }
}
