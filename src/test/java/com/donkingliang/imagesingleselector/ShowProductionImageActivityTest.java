/*
 * Robolectric tests for ShowProductionImageActivity, the full-screen viewer. setUp seeds two
 * photos and a video. open passes the path list through the static ImageListHolder and the source,
 * position and folder through intent extras, then advances two seconds of looper time so delayed
 * scrolling and settling finish before any assertion. The tests cover positioning, favorites,
 * share, delete, edit, detail, rate, video playback, navigation back to the gallery and double-tap
 * zoom.
 */
package com.donkingliang.imagesingleselector;

import static com.donkingliang.imagesingleselector.GalleryTestSupport.addMedia;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.donkingliang.imagesingleselector.entry.ImageListHolder;
import com.donkingliang.imagesingleselector.utils.FavoritesStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShowProductionImageActivityTest {
    /**
     * The paths addMedia returns are real files, which is why later checks can test them with
     * File.exists.
     */
    private String first;
    private String second;
    private String video;
    /**
     * Replaced on every open call, so lifecycle calls act on the most recently opened viewer.
     */
    private ActivityController<ShowProductionImageActivity> controller;

    @Before
    public void setUp() throws Exception {
        GalleryTestSupport.reset();
        first = addMedia("DCIM/Camera", "first.png", 0);
        second = addMedia("DCIM/Camera", "second.png", 1);
        video = addMedia("DCIM/Camera", "clip.mp4", 2);
    }

    private ShowProductionImageActivity open(String from, int position, String... paths) {
        // The viewer reads its paths from the static holder rather than from the intent, so they
        // must be set before the activity is built.
        ImageListHolder.setImagePaths(new ArrayList<>(Arrays.asList(paths)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowProductionImageActivity.class)
                .putExtra("select_image_from_where", from)
                .putExtra("select_position", position)
                .putExtra("select_image_folder_path", "DCIM/Camera");
        controller = Robolectric.buildActivity(ShowProductionImageActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    private static void idle() {
        // The looper clock is paused, so idleFor moves time forward two seconds and runs delayed
        // tasks that a plain idle would leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static Intent started(ShowProductionImageActivity activity) {
        // Button handlers may post the start, so queued work runs before the recorded intent is
        // read.
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the deletion's follow-up run before the test checks the list, the files or the
        // views.
        idle();
    }

    @Test
    public void opensOnSelectedPositionOnceTheListSettles() {
        ShowProductionImageActivity activity = open("select_image_from_gallery", 2, first, second, video);
        // After settling, position 2 is both current and first visible, the loading dialog is gone
        // and the list is fully opaque.
        assertEquals(2, activity.snapHelper.currentPosition);
        assertEquals(2, activity.layoutManager.findFirstVisibleItemPosition());
        assertFalse(activity.loadingDialog.isShowing());
        assertEquals(1f, activity.recyclerView.getAlpha(), 0f);

        ShowProductionImageActivity fromMain = open("select_image_from_main", 0, first, second, video);
        // Opened from the main screen, the same three paths come back in reverse order.
        assertEquals(Arrays.asList(video, second, first), fromMain.imagePaths);
    }

    @Test
    public void favoriteTogglesTheCurrentItem() {
        ShowProductionImageActivity activity = open("select_image_from_gallery", 1, first, second);
        // Favorites the current item, second.png at position 1. Its timestamp is expected to be
        // about a day earlier than now (offset 1 in setUp), within 5 seconds. The icon switches to
        // the selected drawable and a reload broadcast goes out to the gallery.
        activity.findViewById(R.id.favorite).performClick();
        assertEquals(second, FavoritesStore.favorites.get(0).path);
        assertEquals(System.currentTimeMillis() / 1000 - 86400, FavoritesStore.favorites.get(0).timestamp, 5);
        assertEquals(R.drawable.ic_favorite_select, shadowOf(activity.favoriteIcon.getDrawable()).getCreatedFromResId());
        assertEquals("reload_image_from_sdcard", shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());

        // Stopping stores the favorites; after the restart the list is read back with second.png
        // still in it.
        controller.pause().stop();
        GalleryTestSupport.restartProcess();
        assertEquals(second, FavoritesStore.favorites.get(0).path);

        activity = open("select_image_from_gallery", 1, first, second);
        // A second click on the same item removes it again, and the empty state also survives a
        // stop and restart.
        activity.findViewById(R.id.favorite).performClick();
        assertTrue(FavoritesStore.favorites.isEmpty());
        assertEquals(R.drawable.ic_favorite_default, shadowOf(activity.favoriteIcon.getDrawable()).getCreatedFromResId());
        controller.pause().stop();
        GalleryTestSupport.restartProcess();
        assertTrue(FavoritesStore.favorites.isEmpty());
    }

    @Test
    public void shareSendsAContentUriOfTheCurrentFile() {
        ShowProductionImageActivity activity = open("select_image_from_gallery", 0, first, second);
        activity.findViewById(R.id.share).performClick();
        Intent chooser = started(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent, and the stream URI comes from that inner intent.
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.galmetix.note9camera.camerastylesamsungs9.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("DCIM/Camera/first.png"));
    }

    @Test
    public void deleteRemovesTheFileAndItsRowAndClosesWhenEmpty() {
        // Starts on second.png, the last of three, favorites it and deletes it. The list shrinks
        // to two, the current index falls back to 1 (first.png) and the icon resets because
        // first.png is not a favorite.
        ShowProductionImageActivity activity = open("select_image_from_gallery", 2, video, first, second);
        activity.findViewById(R.id.favorite).performClick();
        activity.findViewById(R.id.delete).performClick();
        confirm();
        assertEquals(Arrays.asList(video, first), activity.imagePaths);
        assertFalse(new File(second).exists());
        assertEquals(1, GalleryTestSupport.rows(false));
        assertTrue(FavoritesStore.favorites.isEmpty());
        assertEquals(1, activity.snapHelper.currentPosition);
        assertEquals(1, activity.layoutManager.findFirstVisibleItemPosition());
        assertEquals(first, activity.currentPath);
        assertEquals(R.drawable.ic_favorite_default, shadowOf(activity.favoriteIcon.getDrawable()).getCreatedFromResId());
        // Deletes first.png and then clip.mp4; once the list is empty the viewer finishes.
        for (int i = 0; i < 2; i++) {
            activity.findViewById(R.id.delete).performClick();
            confirm();
        }
        assertTrue(activity.isFinishing());
        assertFalse(new File(first).exists());
    }

    @Test
    public void editOpensThePhotoButNotAVideo() {
        ShowProductionImageActivity activity = open("select_image_from_gallery", 0, first, video);
        activity.findViewById(R.id.edit).performClick();
        Intent edit = started(activity);
        assertEquals(first, edit.getStringExtra("select_image_path"));
        // Feeds the edit intent to the editor to check that it actually loads the photo into its
        // image view.
        PhotoEditActivity editor = Robolectric.buildActivity(PhotoEditActivity.class, edit).setup().get();
        assertNotNull(((ImageView) editor.findViewById(R.id.iv_edit_photo)).getDrawable());

        ShowProductionImageActivity onVideo = open("select_image_from_gallery", 1, first, video);
        onVideo.findViewById(R.id.edit).performClick();
        // On a video, edit starts nothing.
        assertNull(started(onVideo));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void detailShowsPathSizeAndDate() {
        ShowProductionImageActivity activity = open("select_image_from_gallery", 0, first);
        activity.findViewById(R.id.detail).performClick();
        ShowImageInfoDialog dialog = (ShowImageInfoDialog) ShadowDialog.getLatestDialog();
        assertEquals(first, ((TextView) dialog.findViewById(R.id.tv_info_path)).getText().toString());
        assertEquals("40x30", ((TextView) dialog.findViewById(R.id.tv_info_size)).getText().toString());
        // Only the shape of the date is checked, four-digit year through seconds, since the exact
        // time depends on when the file was created.
        assertTrue(((TextView) dialog.findViewById(R.id.tv_info_date)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        open("select_image_from_gallery", 0, video).findViewById(R.id.detail).performClick();
        dialog = (ShowImageInfoDialog) ShadowDialog.getLatestDialog();
        assertEquals(video, ((TextView) dialog.findViewById(R.id.tv_info_path)).getText().toString());
        // For a video the size line stays empty.
        assertEquals("", ((TextView) dialog.findViewById(R.id.tv_info_size)).getText().toString());
    }

    @Test
    public void rateOpensTheStorePageAndLaterCloses() {
        ShowProductionImageActivity activity = open("select_image_from_gallery", 0, first);
        activity.findViewById(R.id.rate).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The Later button only dismisses the rate dialog.
        dialog.findViewById(R.id.later).performClick();
        assertFalse(dialog.isShowing());

        activity.findViewById(R.id.rate).performClick();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The dialog's rate button opens the store page for this package and dismisses the dialog.
        dialog.findViewById(R.id.rate).performClick();
        assertEquals("market://details?id=" + activity.getPackageName(), started(activity).getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void playControlStartsTheVideoWithItsSize() {
        ShowProductionImageActivity activity = open("select_image_from_gallery", 0, video);
        // The play control exists only on video items and must be visible before it is clicked.
        View play = activity.layoutManager.findViewByPosition(0).findViewById(R.id.btn_play);
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        Intent intent = started(activity);
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(video, intent.getStringExtra("saved_media_file"));
        // The intent carries this clip's size, 320 by 240; VideoActivity must build its videoView
        // from it.
        assertEquals(320, intent.getIntExtra("video_width", 0));
        assertEquals(240, intent.getIntExtra("video_height", 0));
        assertNotNull(Robolectric.buildActivity(VideoActivity.class, intent).setup().get().videoView);
    }

    @Test
    public void albumButtonAndBackKeyCloseOrOpenTheGallery() {
        ShowProductionImageActivity activity = open("select_image_from_gallery", 0, first);
        // Opened from the gallery, the album button sets the reload flag for the gallery and
        // finishes the viewer.
        activity.findViewById(R.id.back_up_gallery).performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_reload_image_from_sdcard", false));
        assertTrue(activity.isFinishing());

        ShowProductionImageActivity fromMain = open("select_image_from_main", 0, first);
        // Opened from the main screen, no gallery is underneath, so the button starts one for the
        // same folder.
        fromMain.findViewById(R.id.back_up_gallery).performClick();
        Intent gallery = started(fromMain);
        assertEquals(ImageProductionActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals("DCIM/Camera", gallery.getStringExtra("folder_path"));

        ShowProductionImageActivity again = open("select_image_from_gallery", 0, first);
        // The back key is consumed (returns true) and finishes the viewer.
        assertTrue(again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(again.isFinishing());
    }

    @Test
    public void backToMainFinishesTheGallery() {
        ShowProductionImageActivity activity = open("select_image_from_gallery", 0, first);
        activity.findViewById(R.id.back_to_main).performClick();
        // Besides finishing, the viewer broadcasts finish_activity, which closes the gallery as
        // well.
        assertTrue(activity.isFinishing());
        assertEquals("finish_activity", shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void doubleTapZoomsThePhotoAndStopsPaging() {
        ShowProductionImageActivity activity = open("select_image_from_gallery", 0, first, second);
        ImageView photo = activity.layoutManager.findViewByPosition(0).findViewById(R.id.iv_show_image);
        // A first double tap scales the photo to 2 and turns off the list's doubleTapEnabled flag;
        // a second one restores scale 1 and turns it back on.
        doubleTap(photo);
        assertEquals(2f, photo.getScaleX(), 0f);
        assertFalse(activity.recyclerView.doubleTapEnabled);
        doubleTap(photo);
        assertEquals(1f, photo.getScaleX(), 0f);
        assertTrue(activity.recyclerView.doubleTapEnabled);
    }

    private static void doubleTap(View view) {
        // Sends down and up at 0 and 60 ms, then down and up at 120 and 180 ms. Each pair's
        // downTime equals its own ACTION_DOWN time, and the 60 ms gap stays inside the gesture
        // detector's double-tap timeout.
        long now = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            long time = now + i * 60;
            view.dispatchTouchEvent(MotionEvent.obtain(i < 2 ? now : now + 120, time, actions[i], 10, 10, 0));
        }
        // Lets the posted gesture handling and scale change run before the caller reads the scale.
        idle();
    }
}
