/*
 * Drives MainActivity's function row, its pop-up panels and its folder-history dialogs, then
 * checks what each action leaves behind: panel visibility, the functionIcons words, stored
 * preferences, camera parameters and the latest toast. Tests that need a starting setting write it
 * to the default preferences before start(), because the activity reads them when it is created.
 * Every action is followed by draining the main looper, so queued UI work has run before anything
 * is read. Row positions follow the order of the icon list in the first test: 0 beauty, 1 grid, 2
 * scene, 3 photo mode, 4 timer, 5 touch capture, 6 burst, 7 ISO, 8 white balance.
 */
package com.galmetix.note9camera.camerastylesamsungs9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.donkingliang.imagesingleselector.entry.ImageListHolder;
import com.galmetix.note9camera.camerastylesamsungs9.preview.surface.FilterSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityPanelsTest {
    /**
     * The same default store the activity reads, so commit() writes made here before start() show
     * up as its initial state.
     */
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * Returns only after queued main-thread work has run, so the row, panels and icons already
     * reflect the stored settings.
     */
    private static MainActivity start() {
        MainActivity activity = CameraTestSupport.start(false).get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Calls the row's item listener directly with a position instead of clicking a view, then
     * drains the looper so the resulting panel and icon changes are in place.
     */
    private static void item(MainActivity activity, int position) {
        activity.functionPanel.adapter.listener.onItemClick(position);
        idle();
    }

    /**
     * The first idle lets a panel that has just opened lay out its rows; until then
     * findViewHolderForAdapterPosition returns null and the click would throw.
     */
    private static void pick(RecyclerView panel, int position) {
        idle();
        panel.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    @Test
    public void functionRowShowsStoredSettingsAndMarksTheOpenPanel() {
        // Non-default timer and ISO values show in the initial icons: "5s" at position 4 and
        // "iso_selected" at position 7.
        preferences.edit().putString("preference_timer", "5s").putString("preference_iso", "ISO100").commit();
        MainActivity activity = start();
        assertEquals(Arrays.asList("beauty", "none", "scene", "std", "5s", "touch_none", "1x", "iso_selected", "white_balance"), activity.functionIcons);
        item(activity, 7);
        assertEquals(View.VISIBLE, activity.mainUi.isoPanel.getVisibility());
        assertEquals(7, activity.functionPanel.adapter.selectedPosition);
        // A second click on the open item works as a toggle: it hides the panel and resets
        // selectedPosition to -1.
        item(activity, 7);
        assertEquals(View.GONE, activity.mainUi.isoPanel.getVisibility());
        assertEquals(-1, activity.functionPanel.adapter.selectedPosition);
    }

    @Test
    public void beautyLevelsSetFilterIconsAndPreferences() {
        MainActivity activity = start();
        FilterSurfaceView surface = activity.findViewById(R.id.preview);
        item(activity, 0);
        // Level 3 gives a filter strength of 0.82 and level 5 gives 1.22, so each level adds 0.2.
        // Turning beauty on also marks the HDR icon as forbidden.
        pick(activity.mainUi.beautyPanel, 3);
        assertEquals(0.82f, surface.beauty, 1e-6f);
        assertEquals("beauty_selected", activity.functionIcons.get(0));
        assertEquals("hdr_forbid", activity.functionIcons.get(3));
        assertEquals("3", preferences.getString("preference_beauty", null));
        assertEquals("Beauty 3", ShadowToast.getTextOfLatestToast());
        pick(activity.mainUi.beautyPanel, 5);
        assertEquals(1.22f, surface.beauty, 1e-6f);

        // While beauty is on, the HDR click leaves photo mode at "std" and shows the forbidden
        // toast instead.
        item(activity, 3);
        assertEquals("std", preferences.getString("preference_photo_mode", "std"));
        assertEquals(activity.getString(R.string.hdr_forbidden), ShadowToast.getTextOfLatestToast());
        // Level 0 turns beauty off and restores both the beauty icon and the HDR icon to their
        // plain words.
        pick(activity.mainUi.beautyPanel, 0);
        assertEquals("Beauty Off", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("beauty", "std"), Arrays.asList(activity.functionIcons.get(0), activity.functionIcons.get(3)));
    }

    @Test
    public void hdrSwitchesPhotoModeAndForbidsBeauty() {
        MainActivity activity = start();
        // HDR is both stored as the photo mode and pushed to the camera as scene mode "hdr", and
        // the beauty icon becomes forbidden.
        item(activity, 3);
        assertEquals("hdr", preferences.getString("preference_photo_mode", null));
        assertEquals("hdr", activity.preview.cameraController.getParameters().getSceneMode());
        assertEquals(Arrays.asList("beauty_forbid", "hdr"), Arrays.asList(activity.functionIcons.get(0), activity.functionIcons.get(3)));
        // While HDR is on, the beauty item does not open its panel.
        item(activity, 0);
        assertEquals(View.GONE, activity.mainUi.beautyPanel.getVisibility());
        item(activity, 3);
        assertEquals("std", preferences.getString("preference_photo_mode", null));
    }

    @Test
    public void gridTimerTouchAndBurstCycleThroughTheirWords() {
        MainActivity activity = start();
        // From the default "none", the grid cycles 2x2, 3x3 and back to none, and the stored word
        // and the icon stay equal at each step.
        for (String word : new String[]{"2x2", "3x3", "none"}) {
            item(activity, 1);
            assertEquals(word, preferences.getString("preference_grid", null));
            assertEquals(word, activity.functionIcons.get(1));
        }
        item(activity, 4);
        assertEquals("3s", activity.functionIcons.get(4));
        item(activity, 5);
        assertEquals("touch_single", preferences.getString("preference_touch_capture", null));
        // Six burst clicks wrap back to "1x", and the toast shows the same word that was stored.
        for (int i = 0; i < 6; i++) {
            item(activity, 6);
        }
        assertEquals("1x", preferences.getString("preference_burst", null));
        assertEquals("1x", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scenesIsoAndWhiteBalancePicksApplyAndShowTheirNames() {
        MainActivity activity = start();
        item(activity, 2);
        // Position 1 of the scene panel is "night" on the camera these tests configure. Picking it
        // sets the camera's scene mode and shows the readable name as a toast.
        pick(activity.mainUi.scenePanel, 1);
        assertEquals("night", activity.preview.cameraController.getParameters().getSceneMode());
        assertEquals("scene_selected", activity.functionIcons.get(2));
        assertEquals("Night", ShadowToast.getTextOfLatestToast());
        item(activity, 7);
        // The ISO pick reaches the camera as the raw "iso" parameter "ISO200", while the toast
        // shows the formatted "ISO:200".
        pick(activity.mainUi.isoPanel, 2);
        assertEquals("ISO200", activity.preview.cameraController.getParameters().get("iso"));
        assertEquals("ISO:200", ShadowToast.getTextOfLatestToast());
        item(activity, 8);
        pick(activity.mainUi.whiteBalancePanel, 2);
        assertEquals("cloudy-daylight", preferences.getString("preference_white_balance", null));
        assertEquals("Cloudy Daylight", ShadowToast.getTextOfLatestToast());
        assertEquals("white_balance_selected", activity.functionIcons.get(8));
    }

    @Test
    public void concealHidesTheRowAndClosesTheOpenPanel() {
        MainActivity activity = start();
        item(activity, 2);
        activity.findViewById(R.id.conceal).performClick();
        // Advancing the looper clock by a second, not just idling, lets time-based work posted by
        // the click finish before visibility is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, activity.mainUi.scenePanel.getVisibility());
        assertEquals(-1, activity.functionPanel.adapter.selectedPosition);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ll_function).getVisibility());
        // Tapping the circle brings the row back at once, with no looper step needed.
        activity.findViewById(R.id.conceal_circle).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_function).getVisibility());
    }

    @Test
    public void galleryButtonOpensThePhotosOfTheSaveFolder() throws Exception {
        MainActivity activity = start();
        // With no photos in the save folder, no activity starts and only the no_photos toast
        // appears.
        activity.findViewById(R.id.gallery).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.no_photos), ShadowToast.getTextOfLatestToast());

        // With no save location stored, photos are looked up in DCIM/Camera.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        folder.mkdirs();
        File older = new File(folder, "a.jpg");
        older.createNewFile();
        // Backdating a.jpg makes it older than b.jpg, which keeps its creation time. The expected
        // path list puts the older file first.
        older.setLastModified(1000);
        File newer = new File(folder, "b.jpg");
        newer.createNewFile();
        activity.findViewById(R.id.gallery).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("select_image_from_main", intent.getStringExtra("select_image_from_where"));
        assertEquals(folder.getPath(), intent.getStringExtra("select_image_folder_path"));
        assertEquals(Arrays.asList(older.getPath(), newer.getPath()), ImageListHolder.getImagePaths());
    }

    /**
     * Long-clicking the gallery button opens the folder-history dialog; it is read back as the
     * latest shown dialog.
     */
    private static AlertDialog history(MainActivity activity) {
        activity.findViewById(R.id.gallery).performLongClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void folderHistoryChoosesClearsAndListsNewestFirst() {
        MainActivity activity = start();
        // On a fresh history the items are Camera, "Clear folder history" and "Choose another
        // folder...", so index 2 opens the text chooser.
        shadowOf(history(activity)).clickOnItem(2);
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(chooser).getView()).setText("Trips");
        chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Trips", preferences.getString("preference_save_location", null));
        assertEquals(Arrays.asList("Trips", "Camera", "Clear folder history", "Choose another folder..."),
                Arrays.asList(shadowOf(history(activity)).getItems()));

        // Picking an older entry makes it current and moves it to the front, giving Camera then
        // Trips.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("Camera", preferences.getString("preference_save_location", null));
        assertEquals(Arrays.asList("Camera", "Trips"), Arrays.asList(shadowOf(history(activity)).getItems()).subList(0, 2));
        // Index 2 is now "Clear folder history". Confirming it leaves only the current folder, and
        // the preview stays visible afterwards.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("Camera"), activity.folderHistory.values);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.preview).getVisibility());
    }

    @Test
    public void safChooserStoresThePickedTree() {
        // With SAF on, "Choose another folder..." opens the system tree picker instead of the text
        // chooser. The returned tree URI is stored as a string and added to the separate SAF
        // history.
        preferences.edit().putBoolean("preference_using_saf", true).commit();
        MainActivity activity = start();
        shadowOf(history(activity)).clickOnItem(2);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        String tree = "content://com.android.externalstorage.documents/tree/primary%3ADCIM%2FTrips";
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse(tree)));
        assertEquals(tree, preferences.getString("preference_save_location_saf", null));
        assertTrue(activity.safFolderHistory.values.contains(tree));
    }

    @Test
    public void historyPickOutsideTheListSavesNothing() {
        MainActivity activity = start();
        // A click at index 3 on a one-entry history changes neither the list nor the stored
        // folder.
        new FolderHistoryClickListener(activity, 5, 6, activity.folderHistory).onClick(null, 3);
        assertEquals(Arrays.asList("Camera"), activity.folderHistory.values);
        assertTrue(!preferences.contains("preference_save_location"));
        // Display names title-case hyphenated words and drop the "ISO" prefix: "night-portrait"
        // becomes "Night Portrait" and "ISO100" becomes "100".
        assertEquals("Night Portrait", SettingNames.getDisplayName("night-portrait"));
        assertEquals("100", SettingNames.getDisplayName("ISO100"));
    }
}
