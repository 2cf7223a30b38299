/*
 * Robolectric tests for ImageProductionActivity, the gallery screen, driven through its
 * package-visible fields and views. They cover the storage permission flow, the day-grouped media
 * list, the album page, selecting and deleting media, opening the viewer, the two broadcasts and
 * how favorites are persisted. Each test starts from GalleryTestSupport.reset() and seeds files
 * with addMedia. It then launches through start or loaded, which reuse the intent that
 * ImageProductionActivity.launch produces. The row and albumPage helpers idle the main looper
 * before reading views, because RecyclerView layout and the tab switch run as posted work.
 */
package com.donkingliang.imagesingleselector;

import static com.donkingliang.imagesingleselector.GalleryTestSupport.addMedia;
import static com.donkingliang.imagesingleselector.GalleryTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.donkingliang.imagesingleselector.adapter.ImageAlbumAdapter;
import com.donkingliang.imagesingleselector.db.DatabaseHelper;
import com.donkingliang.imagesingleselector.entry.Image;
import com.donkingliang.imagesingleselector.entry.ImageListHolder;
import com.donkingliang.imagesingleselector.utils.FavoritesStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ImageProductionActivityTest {
    /**
     * Holds the controller from the latest start call so a test can drive lifecycle steps such as
     * pause, stop and restart on the same activity.
     */
    private ActivityController<ImageProductionActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Runs before every test so each one starts from the helper's baseline; static state such
        // as FavoritesStore.favorites would otherwise carry over from one test to the next.
        GalleryTestSupport.reset();
    }

    /**
     * Builds a plain caller activity and calls launch on it, then builds the screen from the
     * intent Robolectric recorded, so it gets exactly the extras launch sets. With grantStorage
     * false the permission stays denied, so a test can watch the request being made.
     */
    private ImageProductionActivity start(boolean grantStorage) throws Exception {
        if (grantStorage) {
            GalleryTestSupport.grantStorage();
        }
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ImageProductionActivity.launch(caller, "DCIM/Camera");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        controller = Robolectric.buildActivity(ImageProductionActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * Polls until the adapter holds at least mediaCount entries, since loading finishes off the
     * main thread. Counts include day headers, so one image means 2. With 0 the condition is true
     * at once and nothing is awaited.
     */
    private ImageProductionActivity loaded(int mediaCount) throws Exception {
        final ImageProductionActivity activity = start(true);
        waitFor(() -> activity.imageAdapter.getItemCount() >= mediaCount);
        return activity;
    }

    private static View row(RecyclerView list, int position) {
        // Without this idle the pending layout pass has not run, findViewHolderForAdapterPosition
        // returns null and reading itemView throws.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private RecyclerView albumPage(ImageProductionActivity activity) {
        // Tab 1 is the album tab; clicking it moves the pager to page 1.
        activity.tabStrip.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup pager = activity.viewPager;
        // Pager children are searched by adapter type rather than by index, because child order in
        // the ViewGroup does not have to match page order.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (((RecyclerView) pager.getChildAt(i)).getAdapter() instanceof ImageAlbumAdapter) {
                return (RecyclerView) pager.getChildAt(i);
            }
        }
        throw new AssertionError("no album page");
    }

    @Test
    public void asksForStorageAndLoadsWhenGranted() throws Exception {
        ImageProductionActivity activity = start(false);
        addMedia("DCIM/Camera", "a.png", 0);
        // 17 is the request code the activity uses for the storage permission; until that request
        // is answered, nothing is loaded.
        assertEquals(17, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(0, activity.imageAdapter.getItemCount());

        // Result 0 is PERMISSION_GRANTED. Loading should then give 2 entries: a day header and
        // a.png.
        activity.onRequestPermissionsResult(17, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, new int[]{0});
        waitFor(() -> activity.imageAdapter.getItemCount() == 2);
    }

    @Test
    public void refusedPermissionExplainsAndOpensSettings() throws Exception {
        ImageProductionActivity activity = start(false);
        // Result -1 is PERMISSION_DENIED, which should bring up the explanation dialog.
        activity.onRequestPermissionsResult(17, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, new int[]{-1});
        // Clears intents recorded so far, so the next started activity is the one fired by the
        // dialog's positive button.
        shadowOf(activity).clearNextStartedActivities();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }

    @Test
    public void listsMediaByDayNewestFirstFourToARow() throws Exception {
        addMedia("DCIM/Camera", "old.png", 3);
        addMedia("DCIM/Camera", "new.png", 0);
        addMedia("Movies", "clip.mp4", 0);
        ImageProductionActivity activity = loaded(5);

        // Type 0 starts each day and type 1 is a media item. new.png and clip.mp4 share today, so
        // the list is header, item, item; old.png is three days older, so another header and item
        // follow, putting old.png at index 4.
        assertEquals(Arrays.asList(0, 1, 1, 0, 1), Arrays.asList(activity.imageAdapter.images.stream().map(i -> i.type).toArray()));
        assertEquals("old.png", activity.imageAdapter.images.get(4).name);
        // A header spans all 4 columns and each media item spans 1, so four items share a row.
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) activity.photoRecycler.getLayoutManager()).getSpanSizeLookup();
        assertEquals(4, spans.getSpanSize(0));
        assertEquals(1, spans.getSpanSize(1));

        RecyclerView albums = albumPage(activity);
        assertEquals(1, activity.viewPager.getCurrentItem());
        // favorites, all media, then DCIM/Camera and Movies
        assertEquals(4, albums.getAdapter().getItemCount());
    }

    @Test
    public void albumOpensItsMediaAndBackReturnsThenCloses() throws Exception {
        addMedia("DCIM/Camera", "a.png", 0);
        addMedia("Movies", "clip.mp4", 0);
        ImageProductionActivity activity = loaded(3);

        // Album row 3 is Movies, after favorites, all media and DCIM/Camera. Opening it shows that
        // folder on page 0 with the tabs hidden; its 2 entries are a header and clip.mp4.
        row(albumPage(activity), 3).performClick();
        assertEquals("Movies", activity.folderNameText.getText().toString());
        assertEquals(View.GONE, activity.tabStrip.getVisibility());
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertEquals(2, activity.imageAdapter.getItemCount());

        // The back button undoes the folder view: the album page returns, the tabs show again and
        // the title goes back to R.string.image.
        activity.backButton.performClick();
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, activity.tabStrip.getVisibility());
        assertEquals(activity.getString(R.string.image), activity.folderNameText.getText().toString());
        // A back key press while no folder is open finishes the screen.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void selectedMediaAreDeletedWithTheirRowsAndFavorites() throws Exception {
        String kept = addMedia("DCIM/Camera", "keep.png", 0);
        String gone = addMedia("DCIM/Camera", "gone.png", 1);
        ImageProductionActivity activity = loaded(4);
        // Marks the file about to be deleted as a favorite, so the test can check that deletion
        // also drops it from FavoritesStore.
        Image favorite = new Image();
        favorite.path = gone;
        FavoritesStore.favorites.add(favorite);

        // keep.png is newest, so it sits at positions 0 (header) and 1. gone.png is a day older,
        // so it sits at 2 (header) and 3. A long click on 3 enters select mode with that one item
        // selected.
        row(activity.photoRecycler, 3).performLongClick();
        assertTrue(activity.imageAdapter.selectMode);
        assertEquals("1 selected", activity.selectCountText.getText().toString());
        assertEquals(View.VISIBLE, activity.deleteButton.getVisibility());
        activity.deleteButton.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the deletion's posted follow-up run before the file, row and favorite checks below.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(new File(gone).exists());
        assertTrue(new File(kept).exists());
        // After deletion the helper's row count is expected to drop to 1, matching the single kept
        // file.
        assertEquals(1, GalleryTestSupport.rows(false));
        assertTrue(FavoritesStore.favorites.isEmpty());
        assertFalse(activity.imageAdapter.selectMode);
        // The list reloads to a header plus keep.png.
        waitFor(() -> activity.imageAdapter.getItemCount() == 2);
    }

    @Test
    public void deletingEverythingRelaunchesTheGallery() throws Exception {
        addMedia("DCIM/Camera", "only.png", 0);
        ImageProductionActivity activity = loaded(2);
        row(activity.photoRecycler, 1).performLongClick();
        // The close button leaves select mode and hides the delete button without deleting
        // anything.
        activity.closeButton.performClick();
        assertFalse(activity.imageAdapter.selectMode);
        assertEquals(View.GONE, activity.deleteButton.getVisibility());

        // Selects the only item again, this time to delete it.
        row(activity.photoRecycler, 1).performLongClick();
        activity.deleteButton.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Once the last item is deleted, the screen starts a fresh copy of itself for the same
        // folder instead of showing an empty list.
        Intent relaunch = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageProductionActivity.class.getName(), relaunch.getComponent().getClassName());
        assertEquals("DCIM/Camera", relaunch.getStringExtra("folder_path"));
        // finish takes effect only after the posted work runs, hence the extra idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappingMediaOpensViewerAtItsIndexAmongMedia() throws Exception {
        String newer = addMedia("DCIM/Camera", "new.png", 0);
        String older = addMedia("DCIM/Camera", "old.png", 2);
        ImageProductionActivity activity = loaded(4);

        // Position 3 is old.png, after header, new.png and header. The viewer receives index 1,
        // its place among media with headers skipped, plus every media path in display order
        // through ImageListHolder.
        row(activity.photoRecycler, 3).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowProductionImageActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("select_position", -1));
        assertEquals(Arrays.asList(newer, older), ImageListHolder.getImagePaths());
    }

    @Test
    public void broadcastsAndReloadFlagWork() throws Exception {
        // The reload flag is set before launch; loading the images is expected to reset it to
        // false.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("is_reload_image_from_sdcard", true).commit();
        // loaded(0) returns without waiting for loading.
        ImageProductionActivity activity = loaded(0);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_reload_image_from_sdcard", true));

        addMedia("DCIM/Camera", "late.png", 0);
        // The reload broadcast makes the activity scan again and pick up late.png, giving a header
        // plus one item.
        activity.sendBroadcast(new Intent("reload_image_from_sdcard"));
        waitFor(() -> activity.imageAdapter.getItemCount() == 2);
        // The finish_activity broadcast closes the screen; the finish is applied after the looper
        // idles.
        activity.sendBroadcast(new Intent("finish_activity"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void favoritesAreStoredOnStopAndReadBackOnStart() throws Exception {
        String path = addMedia("DCIM/Camera", "fav.png", 0);
        ImageProductionActivity activity = loaded(2);
        Image favorite = new Image();
        favorite.path = path;
        favorite.timestamp = 42;
        FavoritesStore.favorites.add(favorite);
        // Stopping the activity writes the favorites to favorite_table, path and timestamp per
        // row, which the raw query reads back.
        controller.pause().stop();
        Cursor rows = DatabaseHelper.getInstance(activity).getReadableDatabase().rawQuery("SELECT favorite_path, favorite_time FROM favorite_table", null);
        assertTrue(rows.moveToFirst());
        assertEquals(path, rows.getString(0));
        assertEquals(42, rows.getLong(1));

        // After restartProcess, reloading is expected to read the stored favorite back, so
        // folders[0] is the favorites album holding that one path.
        GalleryTestSupport.restartProcess();
        activity.reloadImages();
        waitFor(() -> activity.folders != null && activity.folders.get(0).images.size() == 1);
        assertEquals(activity.getString(R.string.my_favorite), activity.folders.get(0).name);
        assertEquals(path, activity.folders.get(0).images.get(0).path);

        // Clears the favorites and stops again. The list stays empty after the next restart,
        // showing the table is replaced on stop rather than added to.
        FavoritesStore.favorites.clear();
        controller.restart().stop();
        GalleryTestSupport.restartProcess();
        assertTrue(FavoritesStore.favorites.isEmpty());
    }
}
