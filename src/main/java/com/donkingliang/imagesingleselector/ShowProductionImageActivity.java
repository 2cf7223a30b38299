/*
 * Shows a horizontally paged list of image and .mp4 paths taken from ImageListHolder and acts on
 * the page in view: favorite toggle, share, delete, edit, details, rate and video playback.
 * snapHelper.currentPosition is the shared index of the current page; the scroll listener updates
 * it when scrolling settles, and each action reads it and checks it against imagePaths before use.
 * Favorites live in the static FavoritesStore.favorites list, which this screen edits in memory
 * and writes into favorite_table in onStop. A preference records whether the screen was opened
 * from the gallery, which later decides back navigation and whether editing is offered. Broadcasts
 * link it to other screens: it listens for finish, double-tap and play-video actions and sends
 * finish and reload actions.
 */
package com.donkingliang.imagesingleselector;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.b.a.b;
import com.donkingliang.imagesingleselector.adapter.ImageAdapter;
import com.donkingliang.imagesingleselector.db.DatabaseHelper;
import com.donkingliang.imagesingleselector.util.AppRater;
import com.donkingliang.imagesingleselector.utils.FavoritesStore;
import com.donkingliang.imagesingleselector.entry.Image;
import com.donkingliang.imagesingleselector.entry.ImageListHolder;
import com.donkingliang.imagesingleselector.view.PositionSnapHelper;
import com.donkingliang.imagesingleselector.view.SpeedRecyclerView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * Full-screen viewer whose bottom-bar actions all work on the entry at snapHelper.currentPosition;
 * the click handlers and the broadcast receiver are all wired up in onCreate.
 */
public class ShowProductionImageActivity extends Activity
{
    /**
     * Its doubleTapEnabled flag is switched on and off from outside through the
     * image_double_tab_enable and image_double_tab_disable broadcasts.
     */
    SpeedRecyclerView recyclerView;
    private  LinearLayout backUpGallery, backToMain, favoriteLayout,
            shareLayout, deleteLayout, editLayout, detailLayout, rateLayout;
    private ImageView rateImage;
    boolean isFavorite;
    /**
     * Paths backing the adapter; the delete handler removes entries from this same list, so
     * positions shift after a delete.
     */
    ArrayList<String> imagePaths = new ArrayList<>();
    LinearLayoutManager layoutManager;
    ImageAdapter adapter;
    /**
     * currentPosition on this helper is the index every handler treats as the page in view; it
     * starts at initialPosition and is rewritten by the scroll listener, the delete handler and
     * nothing else shown here.
     */
    PositionSnapHelper snapHelper = null;
    /**
     * Caller's origin tag from the intent; it picks list order and the stored
     * is_select_image_from_gallery preference in onCreate.
     */
    private String sourceTag = null;
    private Intent intent;
    /**
     * Page to open on; any value other than 0 makes onCreate show the loading dialog and hide the
     * list until the first idle scroll state.
     */
    private int initialPosition = 0;
    /**
     * Non-cancelable progress dialog, shown only when opening on a page other than 0 and dismissed
     * by the scroll listener once scrolling goes idle.
     */
    ProgressDialog loadingDialog;
    private ObjectAnimator rotateAnimator;
    private BroadcastReceiver actionReceiver;
    ImageView favoriteIcon;
    /**
     * currentPath is overwritten by refreshFavoriteIcon and by the favorite, share, edit and play
     * handlers, so it holds whichever path one of them read last.
     */
    String folderPath, currentPath, selectedPath, tempPath, savedPath, videoPath, thumbPath, albumName;
    boolean isPageVisible = false, hasLocationTags;
    File file;
    SimpleDateFormat dateFormat, timeFormat;
    long timestamp;
    /**
     * Shared decode options with inJustDecodeBounds set, reused by the detail handler to read
     * image size without loading pixels.
     */
    BitmapFactory.Options decodeOptions;

    /**
     * Asks the system media scanner to rescan one path; it connects on construction, scans once
     * connected and disconnects when the scan completes, so callers only need to construct it.
     */
    static final class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient
    {
        private MediaScannerConnection scanner;
        private String path;

        /**
         * Connecting here starts the sequence; the scan itself cannot run until
         * onMediaScannerConnected is called back.
         */
        public MediaScanClient(Context context, String path)
        {
            this.path = path;
            this.scanner = new MediaScannerConnection(context, this);
            this.scanner.connect();
        }

        @Override
        public final void onMediaScannerConnected()
        {
            // A null MIME type lets the scanner judge the file type from the path.
            this.scanner.scanFile(this.path, null);
        }

        @Override
        public final void onScanCompleted(String path, Uri uri)
        {
            // Disconnecting after the single scan ends this client's work; no further scans are
            // issued on this connection.
            this.scanner.disconnect();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_show_production_image);
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Loading ...");
        loadingDialog.setCancelable(false);
        // Handles the four actions added to the filter at the end of onCreate; it is registered
        // there and unregistered in onDestroy.
        actionReceiver = new BroadcastReceiver()
        {
            @Override
            public final void onReceive (Context context, Intent intent)
            {
                if (intent != null)
                {
                    String action = intent.getAction();
                    if (action.equals("finish_production_activity"))
                    {
                        finish();
                    }
                    else if (action.equals("image_double_tab_enable"))
                    {
                        // Toggled by broadcast so other components can enable or disable
                        // double-tap zooming on the pager.
                        recyclerView.doubleTapEnabled = true;
                    }
                    else if (action.equals("image_double_tab_disable"))
                    {
                        recyclerView.doubleTapEnabled = false;
                    }
                    else if (action.equals("play_video"))
                    {
                        // Plays only when the current entry is an .mp4 path; image entries are
                        // ignored.
                        int currentPosition = snapHelper.currentPosition;
                        if (currentPosition >= 0 && currentPosition < imagePaths.size())
                        {
                            currentPath = imagePaths.get(currentPosition);
                            int videoWidth = 0;
                            int videoHeight = 0;
                            if (currentPath.contains(".mp4"))
                            {
                                String[] projection = { MediaStore.Video.Media.DATA, MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT };
                                Cursor query = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                                File file = new File(currentPath);
                                if (query != null)
                                {
                                    // look up the video's dimensions in the media store
                                    while (query.moveToNext())
                                    {
                                        // Scans every video row in the media store and compares
                                        // its DATA path to the current file; when several rows
                                        // match, the last one's size wins, and with no match both
                                        // values stay 0.
                                        if (file.getPath().equals(query.getString(query.getColumnIndexOrThrow(MediaStore.Video.Media.DATA))))
                                        {
                                            String videoWidthString = query.getString(query.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH));
                                            String videoHeightString = query.getString(query.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT));
                                            if (videoWidthString != null && videoHeightString != null)
                                            {
                                                // Width and height come back as strings and are
                                                // parsed here; if either is null the pair stays at 0
                                                // and VideoActivity receives 0x0.
                                                videoWidth = Integer.valueOf(videoWidthString);
                                                videoHeight = Integer.valueOf(videoHeightString);
                                            }
                                        }
                                    }
                                    query.close();
                                }

                                Intent playVideoIntent = new Intent(ShowProductionImageActivity.this, VideoActivity.class);
                                playVideoIntent.putExtra("saved_media_file", currentPath);
                                playVideoIntent.putExtra("video_width", videoWidth);
                                playVideoIntent.putExtra("video_height", videoHeight);
                                playVideoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(playVideoIntent);
                            }
                        }
                    }
                }
            }
        };

        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        timeFormat = new SimpleDateFormat("mm:ss");
        intent = getIntent();
        sourceTag = intent.getStringExtra("select_image_from_where");
        initialPosition = intent.getIntExtra("select_position", 0);
        folderPath = intent.getStringExtra("select_image_folder_path");
        // For select_image_from_main this list is reversed in place below, so the adapter shows it
        // last-to-first; the gallery path keeps the holder's order.
        imagePaths = ImageListHolder.getImagePaths();

        recyclerView = (SpeedRecyclerView) findViewById(R.id.recyclerview);
        backUpGallery = (LinearLayout) findViewById(R.id.back_up_gallery);
        backToMain = (LinearLayout) findViewById(R.id.back_to_main);

        favoriteLayout = (LinearLayout) findViewById(R.id.favorite);
        shareLayout = (LinearLayout) findViewById(R.id.share);
        deleteLayout = (LinearLayout) findViewById(R.id.delete);
        editLayout = (LinearLayout) findViewById(R.id.edit);
        detailLayout = (LinearLayout) findViewById(R.id.detail);
        rateLayout = (LinearLayout) findViewById(R.id.rate);
        rateImage = (ImageView) findViewById(R.id.rate_image);

        favoriteIcon = (ImageView) findViewById(R.id.favorite_icon);
        // Bounds-only decoding makes BitmapFactory fill outWidth and outHeight without allocating
        // a bitmap.
        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inJustDecodeBounds = true;
        // The stored flag is read later by the back-to-gallery button, the edit button and the
        // back key, so it must be written before any of them can run; commit writes it
        // synchronously.
        if (sourceTag.equals("select_image_from_main"))
        {
            PreferenceManager.getDefaultSharedPreferences(this).
                    edit().putBoolean("is_select_image_from_gallery", false).commit();
            Collections.reverse(imagePaths);
        }
        else if (sourceTag.equals("select_image_from_gallery"))
        {
            PreferenceManager.getDefaultSharedPreferences(this).
                    edit().putBoolean("is_select_image_from_gallery", true).commit();
        }

        // Horizontal linear layout plus the snap helper gives one-item-at-a-time paging.
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ImageAdapter(this, imagePaths);
        recyclerView.setAdapter(adapter);
        snapHelper = new PositionSnapHelper();
        // Seeded before attaching so the first refreshFavoriteIcon in onResume uses the requested
        // page.
        snapHelper.currentPosition = initialPosition;
        snapHelper.attachToRecyclerView(recyclerView);
        // Hiding the list with alpha 0 and showing the dialog covers the jump to a later page;
        // both are reversed in the SCROLL_STATE_IDLE case below.
        if (initialPosition != 0)
        {
            loadingDialog.show();
            recyclerView.setAlpha(0.0f);
        }
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int state)
            {
                super.onScrollStateChanged(recyclerView, state);
                switch (state)
                {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // scrolling has settled: work out which page is now shown
                        if (loadingDialog != null && loadingDialog.isShowing())
                        {
                            loadingDialog.dismiss();
                        }
                        if (ShowProductionImageActivity.this.recyclerView != null)
                        {
                            ShowProductionImageActivity.this.recyclerView.setAlpha(1.0f);
                        }
                        // Derives the current page from the visible range: first 0 and last 0
                        // gives 0; first 0 and last 1 gives 1; equal first and last gives that
                        // index; otherwise first plus one, for example first 3 and last 4 gives 4.
                        int firstPosition = layoutManager.findFirstVisibleItemPosition();
                        int lastPosition = layoutManager.findLastVisibleItemPosition();
                        if (firstPosition == 0 && lastPosition == 0)
                        {
                            snapHelper.currentPosition = 0;
                        }
                        else if (firstPosition == 0 && lastPosition == 1)
                        {
                            snapHelper.currentPosition = 1;
                        }
                        else if (firstPosition == lastPosition)
                        {
                            snapHelper.currentPosition = lastPosition;
                        }
                        else
                        {
                            snapHelper.currentPosition = firstPosition + 1;
                        }
                        // Refreshing here also updates currentPath to the settled page, which the
                        // detail handler then reads.
                        refreshFavoriteIcon();
                        break;
                    default:
                        break;
                }

            }
        });

        this.backUpGallery.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                b.a(ShowProductionImageActivity.this, "gallery_click_album");
                // Opened from the gallery: set the reload flag and just finish. Otherwise clear
                // the flag and launch ImageProductionActivity for folderPath before finishing.
                if (PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).
                        getBoolean("is_select_image_from_gallery", false))
                {
                    PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).
                            edit().putBoolean("is_reload_image_from_sdcard", true).commit();
                    finish();
                }
                else
                {
                    PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).
                            edit().putBoolean("is_reload_image_from_sdcard", false).commit();
                    ImageProductionActivity.launch(ShowProductionImageActivity.this, folderPath);
                    finish();
                }
            }
        });

        backToMain.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                // Always finishes and broadcasts finish_activity; when the notification preference
                // is true it also broadcasts start_main_activity.
                if (PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity
                        .this).getBoolean("notification", false))
                {
                    finish();
                    sendBroadcast(new Intent("finish_activity"));
                    sendBroadcast(new Intent("start_main_activity"));
                }
                else
                {
                    finish();
                    sendBroadcast(new Intent("finish_activity"));
                }
            }
        });

        favoriteLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                b.a(ShowProductionImageActivity.this, "gallery_clikc_collect");
                // Toggles the current entry in FavoritesStore.favorites: a matching path is
                // removed, otherwise a new Image is added with its media-store data. Either way
                // the icon and isFavorite are updated and reload_image_from_sdcard is broadcast;
                // only adding plays the scale animation.
                Image favoritesImage = new Image();
                // Both stay 0 when the media store has no row for the path, so such a favorite is
                // stored with time 0 and duration 0.
                long timestamp = 0, duration = 0;
                int currentPosition = snapHelper.currentPosition;
                if (currentPosition >= 0 && currentPosition < imagePaths.size())
                {
                    currentPath = imagePaths.get(currentPosition);
                    favoritesImage.path = currentPath;
                    if (currentPath.contains(".mp4"))
                    {
                        // Videos record DATE_ADDED and DURATION from the video table; the last
                        // matching row's values are kept.
                        String[] projection = { MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_ADDED };
                        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                        File file = new File(currentPath);
                        if (cursor != null)
                        {
                            while (cursor.moveToNext())
                            {
                                if (file.getPath().equals(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA))))
                                {
                                    timestamp = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED));
                                    duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                                }
                            }
                            cursor.close();
                        }
                        // Removal uses the size read before the loop, which is sound only because
                        // the method returns right after removing one entry.
                        if (FavoritesStore.favorites.size() > 0)
                        {
                            int listSize = FavoritesStore.favorites.size();
                            // already a favorite: remove it instead
                            for (int i = 0; i < listSize; i++)
                            {
                                if (FavoritesStore.favorites.get(i).path.equals(currentPath))
                                {
                                    FavoritesStore.favorites.remove(i);
                                    favoriteIcon.setImageResource(R.drawable.ic_favorite_default);
                                    isFavorite = false;
                                    sendBroadcast(new Intent("reload_image_from_sdcard"));
                                    return;
                                }
                            }
                            favoritesImage.timestamp = timestamp;
                            favoritesImage.duration = duration;
                            FavoritesStore.favorites.add(favoritesImage);
                            favoriteIcon.setImageResource(R.drawable.ic_favorite_select);
                            isFavorite = true;
                            sendBroadcast(new Intent("reload_image_from_sdcard"));
                            animateFavoriteIcon();
                            return;
                        }
                        // Empty favorites list: nothing to search, so the entry is added directly.
                        favoritesImage.timestamp = timestamp;
                        favoritesImage.duration = duration;
                        FavoritesStore.favorites.add(favoritesImage);
                        favoriteIcon.setImageResource(R.drawable.ic_favorite_select);
                        isFavorite = true;
                        sendBroadcast(new Intent("reload_image_from_sdcard"));
                        animateFavoriteIcon();
                    }
                    else
                    {
                        // Images record only DATE_ADDED; duration is always stored as 0 for them.
                        String[] projection = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED };
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                        File file = new File(currentPath);
                        if (cursor != null)
                        {
                            while (cursor.moveToNext())
                            {
                                if (file.getPath().equals(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))))
                                {
                                    timestamp = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED));
                                }
                            }
                            cursor.close();
                        }
                        if (FavoritesStore.favorites.size() > 0)
                        {
                            int listSize = FavoritesStore.favorites.size();
                            // already a favorite: remove it instead
                            for (int i = 0; i < listSize; i++)
                            {
                                if (FavoritesStore.favorites.get(i).path.equals(currentPath))
                                {
                                    FavoritesStore.favorites.remove(i);
                                    favoriteIcon.setImageResource(R.drawable.ic_favorite_default);
                                    isFavorite = false;
                                    sendBroadcast(new Intent("reload_image_from_sdcard"));
                                    return;
                                }
                            }
                            favoritesImage.timestamp = timestamp;
                            favoritesImage.duration = 0;
                            FavoritesStore.favorites.add(favoritesImage);
                            favoriteIcon.setImageResource(R.drawable.ic_favorite_select);
                            isFavorite = true;
                            sendBroadcast(new Intent("reload_image_from_sdcard"));
                            animateFavoriteIcon();
                            return;
                        }
                        favoritesImage.timestamp = timestamp;
                        favoritesImage.duration = 0;
                        FavoritesStore.favorites.add(favoritesImage);
                        favoriteIcon.setImageResource(R.drawable.ic_favorite_select);
                        isFavorite = true;
                        sendBroadcast(new Intent("reload_image_from_sdcard"));
                        animateFavoriteIcon();
                    }
                }
            }
        });

        this.shareLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                int currentPosition = snapHelper.currentPosition;
                if (currentPosition >= 0 && currentPosition < imagePaths.size())
                {
                    Uri uri;
                    Intent shareIntent;
                    currentPath = imagePaths.get(currentPosition);
                    int sdkVersion = Build.VERSION.SDK_INT;
                    if (currentPath.contains(".mp4"))
                    {
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("video/*");
                        // From Android N a content URI from the FileProvider registered under
                        // packageName + ".provider" is used; older versions receive a plain file
                        // URI.
                        if (sdkVersion >= Build.VERSION_CODES.N)
                        {
                            uri = FileProvider.getUriForFile(ShowProductionImageActivity.this, getPackageName() + ".provider", new File(currentPath));
                        }
                        else
                        {
                            uri =  Uri.fromFile(new File(currentPath));
                        }
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.shared_via) + " " + getPackageName());
                        // Lollipop and later set read, write and new-task flags together; Jelly
                        // Bean to KitKat set only the grant flags; older versions add only the
                        // new-task flag. setFlags replaces any flags set before.
                        if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP)
                        {
                            shareIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(Intent.createChooser(shareIntent, "Share...", null));
                        }
                        else if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN)
                        {
                            shareIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(Intent.createChooser(shareIntent, "Share...", null));
                        }
                        else
                        {
                            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(Intent.createChooser(shareIntent, "Share...", null));
                        }
                    }
                    else
                    {
                        file = new File(currentPath);
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        if (sdkVersion >= Build.VERSION_CODES.N)
                        {
                            uri = FileProvider.getUriForFile(ShowProductionImageActivity.this, getPackageName() + ".provider", file);
                        }
                        else
                        {
                            uri = Uri.fromFile(new File(currentPath));
                        }
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.shared_via) + " " + ShowProductionImageActivity.this.getPackageName());
                        if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP)
                        {
                            shareIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(Intent.createChooser(shareIntent, "Share...", null));
                        }
                        else if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN)
                        {
                            shareIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(Intent.createChooser(shareIntent, "Share...", null));
                        }
                        else
                        {
                            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(Intent.createChooser(shareIntent, "Share...", null));
                        }
                    }
                }
            }
        });

        this.deleteLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                // Offers the confirm dialog only when imagePaths is not empty.
                if (imagePaths.size() - 1 >= 0)
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ShowProductionImageActivity.this);
                    builder.setTitle(R.string.some_or_all_of_photos_deleted);
                    builder.setMessage(R.string.confirm_or_not_delete_image);
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public final void onClick(DialogInterface dialog, int which)
                        {
                        }
                    });

                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public final void onClick(DialogInterface dialog, int which)
                        {
                            // Position is read when confirm is pressed, not when the dialog
                            // opened, so the page in view at that moment is the one deleted.
                            int currentPosition = snapHelper.currentPosition;
                            if (currentPosition >= 0 && currentPosition < imagePaths.size())
                            {
                                // The file, its media-store row and its favorite go with the
                                // entry. Once the last entry is gone, the screen closes; otherwise
                                // the list is brought to the page that is now the current one.
                                String path = imagePaths.remove(currentPosition);
                                // The media store row is chosen by table: the video table for .mp4
                                // paths, the image table otherwise, matched on the DATA column.
                                getContentResolver().delete(path.contains(".mp4") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        MediaStore.MediaColumns.DATA + " = ?", new String[] { path });
                                new MediaScanClient(getApplicationContext(), path);
                                new File(path).delete();
                                // Iterates backwards so removing an entry does not skip the next
                                // one; every favorite with this path is removed, duplicates
                                // included.
                                for (int i = FavoritesStore.favorites.size() - 1; i >= 0; i--)
                                {
                                    if (FavoritesStore.favorites.get(i).path.equals(path))
                                    {
                                        FavoritesStore.favorites.remove(i);
                                    }
                                }
                                adapter.notifyDataSetChanged();
                                if (imagePaths.isEmpty())
                                {
                                    finish();
                                }
                                else
                                {
                                    // Keeps the same index unless it fell off the end: with 5
                                    // entries and position 4 deleted, 4 remain and the position
                                    // becomes min(4, 3) = 3.
                                    snapHelper.currentPosition = Math.min(currentPosition, imagePaths.size() - 1);
                                    recyclerView.scrollToPosition(snapHelper.currentPosition);
                                    refreshFavoriteIcon();
                                }
                            }
                        }
                    });

                    builder.setCancelable(true);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    // Buttons exist only after show(), so the text colors are set after it.
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.black));
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.black));
                }
            }
        });

        this.editLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                int currentPosition = snapHelper.currentPosition;
                if (currentPosition >= 0 && currentPosition < imagePaths.size())
                {
                    currentPath = imagePaths.get(currentPosition);
                    // Editing opens PhotoEditActivity only for non-.mp4 entries, and only when the
                    // gallery flag or the notification preference is true; otherwise the click
                    // does nothing.
                    if (!currentPath.contains(".mp4") && (PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).getBoolean("is_select_image_from_gallery", false) || PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).getBoolean("notification", false)))
                    {
                        Intent editPhotoIntent = new Intent(ShowProductionImageActivity.this, PhotoEditActivity.class);
                        editPhotoIntent.putExtra("select_image_path", currentPath);
                        startActivity(editPhotoIntent);
                    }
                }
            }
        });

        this.detailLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                ShowImageInfoDialog dialog = new ShowImageInfoDialog(ShowProductionImageActivity.this);
                // This relies on currentPath having been set by refreshFavoriteIcon or another
                // handler. It always describes the last path stored there.
                // Only the bounds are decoded; a file that is no image, such as a video, leaves
                // the size text empty.
                BitmapFactory.decodeFile(currentPath, decodeOptions);
                // File.lastModified returns 0 for a missing file, which formats as the epoch
                // instant.
                String imageLastModified = dateFormat.format(new Date(new File(currentPath).lastModified()));
                // Size text reads as width x height, for example a 4000 by 3000 photo gives
                // 4000x3000.
                dialog.setInfo(currentPath, decodeOptions.outWidth > 0 ? decodeOptions.outWidth + "x" + decodeOptions.outHeight : "", imageLastModified);
                dialog.show();
            }
        });

        this.rateLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(ShowProductionImageActivity.this);
                View dialogView = null;
                // Dialog layout is chosen by exact package name; both layouts are expected to
                // contain close, rate and later views.
                if (getPackageName().equals("com.camera.scamera"))
                {
                    dialogView = View.inflate(ShowProductionImageActivity.this, R.layout.dialog_rate, null);
                }
                else if (getPackageName().equals("com.galmetix.note9camera.camerastylesamsungs9"))
                {
                    dialogView = View.inflate(ShowProductionImageActivity.this, R.layout.nice_dialog_rate, null);
                }
                builder.setView(dialogView);
                builder.setCancelable(false);
                ImageView close = (ImageView) dialogView.findViewById(R.id.close);
                Button rate = (Button) dialogView.findViewById(R.id.rate);
                Button later = (Button) dialogView.findViewById(R.id.later);
                // Close and later only dismiss; rate calls AppRater.rateApp for this package and
                // then dismisses.
                final Dialog dialog = builder.create();
                close.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public final void onClick(View v)
                    {
                        dialog.dismiss();
                    }
                });
                later.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public final void onClick(View v)
                    {
                        dialog.dismiss();
                    }
                });
                rate.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public final void onClick(View v)
                    {
                        b.a(ShowProductionImageActivity.this, "gallery_click_rate");
                        AppRater.rateApp(ShowProductionImageActivity.this, getPackageName());
                        dialog.dismiss();
                    }
                });
                builder.setCancelable(true);
                dialog.show();
                b.a(ShowProductionImageActivity.this, "gallery_click_like");
            }
        });

        // Full-screen flag hides the status bar; clearing the window background leaves drawing to
        // the layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawable(null);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("finish_production_activity");
        intentFilter.addAction("image_double_tab_enable");
        intentFilter.addAction("image_double_tab_disable");
        intentFilter.addAction("play_video");
        // Registered last, after snapHelper and recyclerView exist, because the play_video and
        // double-tap actions dereference them.
        registerReceiver(actionReceiver, intentFilter);
        hasLocationTags = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("preference_location_tags", false);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        b.a("ShowProductionImageActivity");
        b.b(this);
        // One 2-second rotationY spin from 0 to 360 degrees on the rate icon, replayed on every
        // resume; onDestroy cancels the latest one.
        rotateAnimator = ObjectAnimator.ofFloat(rateImage, "rotationY", 0f, 60f, 120f, 180f, 240f, 300f, 360f);
        rotateAnimator.setDuration(2000);
        rotateAnimator.setRepeatCount(0);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.start();
        // Favorites may have changed while the screen was in the background, so the icon is
        // re-read for the current page.
        refreshFavoriteIcon();
    }

    /**
     * Sets the favorite icon from whether currentPath appears in FavoritesStore.favorites, by a
     * linear scan; it also updates currentPath, but leaves isFavorite unchanged and does nothing
     * when the position is out of range.
     */
    public final void refreshFavoriteIcon()
    {
        int currentPosition = snapHelper.currentPosition;
        if (currentPosition >= 0 && currentPosition < imagePaths.size())
        {
            currentPath = imagePaths.get(currentPosition);
            // An empty list and a full scan without a match both end with the default icon.
            if (FavoritesStore.favorites.size() > 0)
            {
                int listSize = FavoritesStore.favorites.size();
                for (int j = 0; j < listSize; j++)
                {
                    if (FavoritesStore.favorites.get(j).path.equals(currentPath))
                    {
                        favoriteIcon.setImageResource(R.drawable.ic_favorite_select);
                        return;
                    }
                }
                favoriteIcon.setImageResource(R.drawable.ic_favorite_default);
            }
            else
            {
                favoriteIcon.setImageResource(R.drawable.ic_favorite_default);
            }
        }
    }

    /**
     * Scales the favorite icon up to 1.5 and back on both axes together over 500 ms as add
     * feedback.
     */
    public final void animateFavoriteIcon()
    {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(favoriteIcon, "scaleX", 1f, 1.5f, 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(favoriteIcon, "scaleY", 1f, 1.5f, 1f);
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        animatorSet.setDuration(500);
        animatorSet.start();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        b.b("ShowProductionImageActivity");
        b.a(this);
        // Only cleared here; nothing shown sets it back to true.
        isPageVisible = false;
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // persist the favorites list by rewriting the whole table
        if (FavoritesStore.favorites != null)
        {
            // Runs on every stop without a transaction, so each favorite is its own insert.
            SQLiteDatabase dbWriter = DatabaseHelper.getInstance(this).getWritableDatabase();
            // The table is dropped and recreated so the stored rows match the in-memory list
            // exactly, removals included; an empty list leaves an empty table.
            dbWriter.execSQL("DROP TABLE IF EXISTS favorite_table");
            // favorite_path is the primary key, so if the list holds the same path twice the
            // second insert fails and insert returns -1, leaving one row.
            dbWriter.execSQL("CREATE TABLE favorite_table (favorite_path varchar(20) primary key, favorite_time integer, favorite_duration integer);");
            int listSize = FavoritesStore.favorites.size();
            for (int i = 0; i < listSize; i++)
            {
                ContentValues cv = new ContentValues();
                cv.put("favorite_path", FavoritesStore.favorites.get(i).path);
                cv.put("favorite_time", FavoritesStore.favorites.get(i).timestamp);
                cv.put("favorite_duration", FavoritesStore.favorites.get(i).duration);
                dbWriter.insert("favorite_table", null, cv);
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        if (actionReceiver != null)
        {
            unregisterReceiver(actionReceiver);
        }
        // Cancelled and released so the spin does not keep running after the screen is gone.
        if (rotateAnimator != null)
        {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean handled = false;
        // Back is always consumed and always finishes; it sets is_reload_image_from_sdcard to
        // match the gallery flag but, unlike the album button, never launches
        // ImageProductionActivity. Other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).getBoolean("is_select_image_from_gallery", false))
            {
                PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).edit().putBoolean("is_reload_image_from_sdcard", true).commit();
                finish();
                handled = true;
            }
            else
            {
                PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).edit().putBoolean("is_reload_image_from_sdcard", false).commit();
                finish();
                handled = true;
            }
        }
        else
        {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
}
