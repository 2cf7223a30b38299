/*
 * Robolectric test helpers. reset mounts external storage, installs a fresh media content provider
 * under the "media" authority and clears the favorites store and the DatabaseHelper singleton;
 * addMedia writes a file under external storage and registers a matching row through that
 * provider, rows counts those rows, and waitFor drives the main looper until background work is
 * done. Call reset first in each test, since provider is static and stays null until then.
 */
package com.donkingliang.imagesingleselector;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.donkingliang.imagesingleselector.db.DatabaseHelper;
import com.donkingliang.imagesingleselector.utils.FavoritesStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** Media of the test's own in the media store and on the disk, and a clean gallery state. */
final class GalleryTestSupport {
    static MediaStoreProvider provider;

    static void reset() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        provider = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        FavoritesStore.favorites.clear();
        FavoritesStore.albumName = null;
        // Clears the private static singleton by reflection, so a test does not see the helper an
        // earlier test created.
        Field instance = DatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The favorites list of a new process, read by the application's start. */
    static void restartProcess() {
        FavoritesStore.favorites.clear();
        // Because the list is emptied first, any favorites present afterwards were put back by
        // onCreate.
        RuntimeEnvironment.getApplication().onCreate();
    }

    static void grantStorage() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** A 40x30 PNG photo, or an .mp4 file of 320x240 and 65 s, added `daysAgo` days back. */
    static String addMedia(String folder, String name, int daysAgo) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), folder + "/" + name);
        // Creates nested folders such as "DCIM/Camera"; the result is ignored, so an existing
        // folder is fine.
        file.getParentFile().mkdirs();
        boolean video = name.endsWith(".mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (video) {
                // The video file holds only four bytes; its duration and size exist only as
                // columns of its row.
                out.write(new byte[]{0, 0, 0, 8});
            } else {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        // DATE_ADDED is in seconds, so daysAgo 2 subtracts 172800 from the current time.
        values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000 - daysAgo * 86400L);
        if (video) {
            values.put("duration", 65000);
            values.put("width", 320);
            values.put("height", 240);
        }
        // The row goes to the video or the image table by the name's ".mp4" ending, the same test
        // that chose the file's content.
        provider.insert(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file.getPath();
    }

    static int rows(boolean video) {
        return provider.query(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, null, null, null).getCount();
    }

    /** Runs the main looper until the condition holds, for loads that run on a worker thread. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls at most 200 times with a 10 ms sleep, about 2 s in all, idling the main looper
        // each round so results posted from a worker thread are delivered; the final check throws
        // if the condition still fails.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.call()) {
            throw new AssertionError("condition not reached");
        }
    }
}
