/*
 * Runs when the user confirms deletion. For each selected item it removes the matching MediaStore
 * row, the file on disk, any stored preference (images only) and every matching favorite in
 * FavoritesStore. It then counts what is left in the adapter's list. If an image entry remains,
 * the activity reloads and leaves selection mode; otherwise it broadcasts "finish_activity" and
 * relaunches ImageProductionActivity for folderPath. All state is reached through the activity
 * held by the owning dialog listener and through FavoritesStore's static fields.
 */
package com.donkingliang.imagesingleselector;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;

import com.donkingliang.imagesingleselector.utils.FavoritesStore;
import com.donkingliang.imagesingleselector.entry.Image;

import java.io.File;
import java.util.ArrayList;

final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final DeleteSelectionListener owner;

    ConfirmDeleteListener(DeleteSelectionListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final DialogInterface dialog, int which) {
        // The dialog is closed before any work starts, so it is gone even if a later step throws.
        dialog.dismiss();
        try {
            // This is the adapter's own list object, not a copy, and it is cleared only at the
            // very end.
            ArrayList<Image> images = this.owner.activity.imageAdapter.selectedImages;
            // An empty selection skips the deletion loop and goes straight to the leftover check
            // below.
            if (images != null && images.size() > 0) {
                int n = images.size();
                for (int i = 0; i < n; i++) {
                    String path = images.get(i).path;
                    // Paths containing .mp4 are removed from the video table, and all other paths
                    // from the image table.
                    if (path.contains(".mp4")) {
                        // Only files still present on disk are processed. A missing file leaves
                        // its MediaStore row and its favorites in place.
                        File file = new File(path);
                        if (file.exists()) {
                            String videoId = null;
                            // DATA is read to match the path and _ID to build the delete clause.
                            final String[] projection = {
                                    MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA
                            };
                            // No selection is passed, so the whole external video table is
                            // returned and filtered here in Java.
                            Cursor cursor = this.owner.activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                                    null, null, null);
                            if (cursor != null) {
                                // The table is scanned row by row for a DATA value equal to the
                                // path. Only the first matching row is deleted, by its _ID.
                                while (cursor.moveToNext()) {
                                    String result = cursor.getString(cursor.getColumnIndexOrThrow(projection[1]));
                                    if (file.getPath().equals(result)) {
                                        videoId = cursor.getString(cursor.getColumnIndexOrThrow(projection[0]));
                                        // The row is deleted through an _ID equality clause built
                                        // from the matched value.
                                        this.owner.activity.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                                MediaStore.Video.Media._ID + "=" + videoId, null);
                                        break;
                                    }
                                }
                                // The cursor is closed after the scan whether or not a row
                                // matched.
                                cursor.close();
                            }
                            new ImageProductionActivity.MediaScannerHelper(this.owner.activity.getApplicationContext(), file.getPath());
                            // The result of delete is not checked, so the favorites cleanup runs
                            // even if the file could not be removed.
                            file.delete();
                            if (FavoritesStore.favorites.size() > 0) {
                                int m = FavoritesStore.favorites.size();
                                // Walks backward so removing an entry does not shift the indices
                                // still to be checked. Every favorite with this path is removed.
                                for (int j = m - 1; j >= 0; j--) {
                                    if (FavoritesStore.favorites.get(j).path.equals(path)) {
                                        FavoritesStore.favorites.remove(j);
                                    }
                                }
                            }
                        }
                    } else {
                        // Same steps as the video branch, but against the Images table, with a
                        // preference cleanup added.
                        File file = new File(path);
                        if (file.exists()) {
                            final String[] imageProjection = {MediaStore.Images.Media._ID,
                                    MediaStore.Images.Media.DATA};

                            String imageId = null;
                            Cursor cursor = this.owner.activity.getContentResolver()
                                    .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                            imageProjection, null, null, null);
                            if (cursor != null) {
                                while (cursor.moveToNext()) {
                                    String result = cursor.getString(cursor
                                            .getColumnIndexOrThrow(imageProjection[1]));
                                    if (file.getPath().equals(result)) {
                                        imageId = cursor.getString(cursor
                                                .getColumnIndexOrThrow(imageProjection[0]));
                                        this.owner.activity.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                MediaStore.Images.Media._ID + "=" + imageId, null);
                                        break;
                                    }
                                }
                                cursor.close();
                            }

                            new ImageProductionActivity.MediaScannerHelper(this.owner.activity.getApplicationContext(), file.getPath());
                            file.delete();
                            // Any preference stored under the image's path is removed along with
                            // the file.
                            if (PreferenceManager
                                    .getDefaultSharedPreferences(this.owner.activity)
                                    .getString(path, null) != null) {
                                // The preferences are fetched once for the test and again for the
                                // edit. apply() writes asynchronously.
                                PreferenceManager
                                        .getDefaultSharedPreferences(this.owner.activity)
                                        .edit().remove(path).apply();
                            }
                            // Favorites with this path are pruned backward, as in the video
                            // branch.
                            if (FavoritesStore.favorites.size() > 0) {
                                int m = FavoritesStore.favorites.size();
                                for (int j = m - 1; j >= 0; j--) {
                                    if (FavoritesStore.favorites.get(j).path.equals(path)) {
                                        FavoritesStore.favorites.remove(j);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Header entries (type 0) are not images; count them to see whether any image is left
            ArrayList<Image> imageList = this.owner.activity.imageAdapter.images;
            // On an empty list the loop is skipped and headerCount stays 0.
            int size = imageList.size();
            int headerCount = 0;
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    if (imageList.get(i).type == 0) {
                        headerCount++;
                    }
                }
            }
            // True when at least one image entry remains after the selected ones are taken out.
            // For example, 5 entries with 2 headers and 3 selected gives 5 - 3 = 2, which is not
            // above 2, so the else branch runs.
            if (size - images.size() > headerCount) {
                this.owner.activity.imagesLeftAfterDelete = true;
            } else this.owner.activity.imagesLeftAfterDelete = false;

            if (this.owner.activity.imagesLeftAfterDelete) {
                // Images remain, so the grid reloads in place and selection mode ends.
                this.owner.activity.reloadImages();

                // This is the same bar and adapter reset that the close button performs.
                this.owner.activity.backButton.setVisibility(View.VISIBLE);
                this.owner.activity.closeButton.setVisibility(View.GONE);
                this.owner.activity.deleteButton.setVisibility(View.GONE);
                this.owner.activity.imageAdapter.selectMode = false;
                this.owner.activity.imageAdapter.notifyDataSetChanged();
                // The title falls back to the generic image string when no album name is stored.
                if (FavoritesStore.albumName != null) {
                    this.owner.activity.folderNameText.setText(FavoritesStore.albumName);
                } else this.owner.activity.folderNameText.setText(this.owner.activity.getResources().getString(R.string.image));

                // The flag is reset so the next delete starts from false.
                this.owner.activity.imagesLeftAfterDelete = false;
            } else {
                this.owner.activity.imagesLeftAfterDelete = false;
                // Nothing is left, so this instance is closed by broadcast and a new one is
                // launched for folderPath.
                this.owner.activity.sendBroadcast(new Intent("finish_activity"));
                ImageProductionActivity.launch(this.owner.activity, this.owner.activity.folderPath);
                // The album name is dropped from the shared store after the relaunch has been
                // requested with folderPath.
                FavoritesStore.albumName = null;
            }

            // Runs on both branches and empties the same list object read at the start, so the
            // next selection starts empty.
            this.owner.activity.imageAdapter.selectedImages.clear();
        } catch(Exception e) {
            // Any exception ends the whole handler. Remaining items, the UI reset and the final
            // clear are all skipped, and only the trace is printed.
            e.printStackTrace();
        }
    }
}
