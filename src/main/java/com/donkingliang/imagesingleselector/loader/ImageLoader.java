/*
 * Builds the gallery's folder list on a new background thread and hands it to the callback on that
 * same thread, so a callback that touches views must switch to the main thread itself. Photos and
 * .mp4 videos from the media store are gathered into one list, sorted newest first by date added,
 * then grouped by parent directory name. The favorites folder copies FavoritesStore.favorites at
 * load time, so readFavorites must have run first for favorites to show.
 */
package com.donkingliang.imagesingleselector.loader;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import com.donkingliang.imagesingleselector.R;
import com.donkingliang.imagesingleselector.db.DatabaseHelper;
import com.donkingliang.imagesingleselector.entry.Image;
import com.donkingliang.imagesingleselector.entry.ImageFolder;
import com.donkingliang.imagesingleselector.utils.FavoritesStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the photos and .mp4 videos of the media store off the main thread, newest first, into
 * folders: 0 the favorites, 1 all media, then one folder per directory.
 */
public class ImageLoader {

    public interface ImageLoadCallback {
        void onLoaded(ArrayList<ImageFolder> folders);
    }

    public static void loadFolders(final Context context, final ImageLoadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onLoaded(loadFolders(context));
            }
        }).start();
    }

    private static ArrayList<ImageFolder> loadFolders(Context context) {
        ArrayList<Image> media = new ArrayList<>();
        query(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, media);
        // Videos are appended after photos, and the sort below interleaves both by timestamp.
        query(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, media);
        Collections.sort(media, new Comparator<Image>() {
            @Override
            public int compare(Image first, Image second) {
                // Comparing second before first gives descending order: timestamps 200 and 100 put
                // the 200 entry first.
                return Long.compare(second.timestamp, first.timestamp);
            }
        });
        ImageFolder favorites = new ImageFolder(context.getString(R.string.my_favorite));
        // The folder gets its own list holding the same Image objects, kept in store order and not
        // re-sorted.
        favorites.images.addAll(FavoritesStore.favorites);
        ImageFolder all = new ImageFolder(context.getString(R.string.image));
        // A LinkedHashMap keeps directories in first-seen order, which after the sort means by
        // each directory's newest item.
        Map<String, ImageFolder> directories = new LinkedHashMap<>();
        for (Image image : media) {
            all.images.add(image);
            // Only the directory's last name is the key, so same-named directories in different
            // places merge into one folder.
            String directory = new File(image.path).getParentFile().getName();
            if (!directories.containsKey(directory)) {
                directories.put(directory, new ImageFolder(directory));
            }
            directories.get(directory).images.add(image);
        }
        ArrayList<ImageFolder> folders = new ArrayList<>();
        // Favorites is always index 0 and all media index 1, even when empty, and directory
        // folders follow.
        folders.add(favorites);
        folders.add(all);
        folders.addAll(directories.values());
        return folders;
    }

    private static void query(Context context, Uri uri, boolean video, ArrayList<Image> media) {
        String[] projection = video
                ? new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATE_ADDED, MediaStore.Video.Media.DURATION}
                : new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATE_ADDED};
        // Only videos are filtered, by a path ending in .mp4, and every photo row is kept.
        String selection = video ? MediaStore.MediaColumns.DATA + " LIKE ?" : null;
        String[] selectionArgs = video ? new String[]{"%.mp4"} : null;
        Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
        // A null cursor adds nothing for this URI, and loading goes on with the other query.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            Image image = new Image();
            image.type = 1;
            // Indices follow the projection: 0 path, 1 display name, 2 date added, 3 duration for
            // videos.
            image.path = cursor.getString(0);
            image.name = cursor.getString(1);
            image.timestamp = cursor.getLong(2);
            image.duration = video ? cursor.getLong(3) : 0;
            // Rows without a path are skipped, since grouping needs the parent directory.
            if (image.path != null) {
                media.add(image);
            }
        }
        cursor.close();
    }

    /** Reads favorite_table into the favorites list; the application does this once at its start. */
    public static void readFavorites(Context context) {
        SQLiteDatabase database = DatabaseHelper.getInstance(context).getReadableDatabase();
        // Each row is appended with no check for entries already in the list.
        Cursor cursor = database.query("favorite_table", new String[]{"favorite_path", "favorite_time", "favorite_duration"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            Image image = new Image();
            image.type = 1;
            image.path = cursor.getString(0);
            // The name comes from the stored path, because the table has no name column.
            image.name = new File(image.path).getName();
            image.timestamp = cursor.getLong(1);
            image.duration = cursor.getLong(2);
            FavoritesStore.favorites.add(image);
        }
        cursor.close();
    }
}
