/*
 * Shows device images in a two-page pager: a grid of images grouped under day headers, and an
 * album list. Folders arrive from ImageLoader through a callback, which stores them and then, on
 * the UI thread, fills the grid through setImages and builds a new album adapter. The listener
 * classes in this package each hold this activity and read or write its package-private fields,
 * such as albumOpened, currentFolder, imageAdapter and the top-bar views, so those fields are the
 * shared state. The back key unwinds select mode, then an open album, then the screen. The
 * favorites list is written to the database on each stop.
 */
package com.donkingliang.imagesingleselector;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.imagesingleselector.adapter.ImageAlbumAdapter;
import com.donkingliang.imagesingleselector.adapter.ProductionImageAdapter;
import com.donkingliang.imagesingleselector.adapter.DayKeyComparator;
import com.donkingliang.imagesingleselector.db.DatabaseHelper;
import com.donkingliang.imagesingleselector.loader.ImageLoader;
import com.donkingliang.imagesingleselector.utils.DisplayUtils;
import com.donkingliang.imagesingleselector.utils.FavoritesStore;
import com.donkingliang.imagesingleselector.entry.Image;
import com.donkingliang.imagesingleselector.entry.ImageFolder;
import com.donkingliang.imagesingleselector.view.CustomViewPager;
import com.lhh.apst.library.AdvancedPagerSlidingTabStrip;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class ImageProductionActivity extends AppCompatActivity {

    /**
     * Starts this screen with a single-selection setup. The folder_path extra becomes folderPath,
     * which OpenViewerListener uses as the album name when none has been chosen.
     */
    public static void launch(final Activity activity, String path) {
        Intent intent = new Intent(activity, ImageProductionActivity.class);
        intent.putExtra("max_select_count", 0);
        intent.putExtra("is_single", true);
        intent.putExtra("folder_path", path);
        activity.startActivity(intent);
    }

    /**
     * Handles the two actions registered at the end of onCreate: one finishes this screen and the
     * other reloads folders through reloadImages. The receiver is unregistered in onDestroy.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action.equals("finish_activity")) {
                    finish();
                } else if (action.equals("reload_image_from_sdcard")) {
                    reloadImages();
                }
            }
        }
    };

    /**
     * Folder list from the latest load, read by GalleryPageListener and by the load callbacks.
     * Index 1 is the default folder shown on the photo page.
     */
    ArrayList<ImageFolder> folders;
    RecyclerView photoRecycler;
    private RecyclerView folderRecycler;
    /**
     * Pager pages in order: the photo grid at position 0 and the album list at position 1.
     * ProductionPagerAdapter serves views straight from this list.
     */
    private ArrayList<RecyclerView> pages = new ArrayList<>();
    private GridLayoutManager gridLayoutManager;

    ProductionImageAdapter imageAdapter;
    /**
     * Whether timeText is showing. hideTimeRunnable animates only while this is true, so running
     * it again does not restart the fade.
     */
    private boolean timeVisible;

    LinearLayout backButton, closeButton;

    /**
     * Folder whose images fill the grid. Every switch compares against it so the same list is not
     * rebuilt.
     */
    ImageFolder currentFolder;

    private TextView timeText;
    TextView folderNameText;
    ImageView deleteButton;
    TextView selectCountText;

    CustomViewPager viewPager;
    /**
     * True while an album chosen from the list is showing on page 0. OpenAlbumListener sets it and
     * the back key clears it.
     */
    boolean albumOpened;
    AdvancedPagerSlidingTabStrip tabStrip;

    /**
     * Set when reloadImages finds the stored album, and passed with selectedFolderIndex to
     * ImageAlbumAdapter. onPause clears it so the next reload starts over.
     */
    private boolean defaultSelected = false;
    private int selectedFolderIndex = 0;
    private Handler handler = new Handler();
    // Fades the time label out
    private Runnable hideTimeRunnable = new Runnable() {
        @Override
        public void run() {
            if (timeVisible) {
                ObjectAnimator.ofFloat(timeText, "alpha", 1f, 0f).setDuration(300L).start();
                timeVisible = false;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.production_activity_image_select);


        // Records in preferences whether this launch carried the notification extra. Any other
        // launch writes false, so the flag reflects only the latest launch.
        Intent intent = getIntent();
        if (intent != null) {
            String notification = intent.getStringExtra("notification");
            if (notification != null && notification.equals("notification")) {
                com.b.a.b.a(this, "main_click_push");
                PreferenceManager.getDefaultSharedPreferences(this)
                        .edit().putBoolean("notification", true).commit();
            } else {
                PreferenceManager.getDefaultSharedPreferences(this)
                        .edit().putBoolean("notification", false).commit();
            }
        }
        packageName = getPackageName();
        folderPath = intent.getStringExtra("folder_path");

        pageIndex = 0;
        loaded = false;

        backButton = findViewById(R.id.btn_back);
        closeButton = findViewById(R.id.btn_close);

        // Both pages are plain RecyclerViews built in code. They are added in pager order before
        // the adapter is set on the pager.
        photoRecycler = new RecyclerView(this);
        folderRecycler = new RecyclerView(this);

        pages.add(photoRecycler);
        pages.add(folderRecycler);

        folderNameText = findViewById(R.id.tv_folder_name);
        timeText = findViewById(R.id.tv_time);

        deleteButton = findViewById(R.id.delete_image);
        selectCountText = findViewById(R.id.select_count_text);

        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new ProductionPagerAdapter());

        tabStrip = findViewById(R.id.tabs);
        tabStrip.setViewPager(viewPager);

        // Each listener is a separate class that holds this activity and changes its
        // package-private fields directly.
        viewPager.setOnPageChangeListener(new GalleryPageListener(this));

        backButton.setOnClickListener(new GalleryBackListener(this));

        closeButton.setOnClickListener(new CloseSelectionListener(this));

        photoRecycler.addOnScrollListener(new PhotoScrollListener(this));

        deleteButton.setOnClickListener(new DeleteSelectionListener(this));

        // Four columns, with the span of each item taken from DayHeaderSpanSizeLookup.
        gridLayoutManager = new GridLayoutManager(this, 4);
        gridLayoutManager.setSpanSizeLookup(new DayHeaderSpanSizeLookup(this));
        photoRecycler.setLayoutManager(gridLayoutManager);

        imageAdapter = new ProductionImageAdapter(ImageProductionActivity.this);
        photoRecycler.setAdapter(imageAdapter);

        ((SimpleItemAnimator) photoRecycler.getItemAnimator()).setSupportsChangeAnimations(false);

        // A tap on an item opens the viewer, and a change in the selection count updates the top
        // bar.
        imageAdapter.itemClickListener = new OpenViewerListener(this);

        imageAdapter.selectCountListener = new SelectionBarListener(this);

        // Without storage permission it is asked for, and a granted result loads. With it, images
        // load only while external storage is mounted. Otherwise the grid stays empty until
        // a reload or a permission result triggers loadImages.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 17);
        } else if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            loadImages();
        }

        // Runs the window fullscreen, and the null background removes the window drawable behind
        // the layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawable(null);
        IntentFilter filter = new IntentFilter();
        filter.addAction("finish_activity");
        filter.addAction("reload_image_from_sdcard");
        registerReceiver(finishReceiver, filter);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // A preference flag asks for a reload when the screen becomes visible. It is cleared right
        // after, so each request causes one reload.
        if (PreferenceManager.getDefaultSharedPreferences
                (ImageProductionActivity.this).getBoolean("is_reload_image_from_sdcard", false)) {
            reloadImages();
            PreferenceManager.getDefaultSharedPreferences
                    (ImageProductionActivity.this).edit().putBoolean("is_reload_image_from_sdcard", false).commit();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfiguration) {
        super.onConfigurationChanged(newConfiguration);
    }

    // Rebuilds the adapter's list: a header entry per day, newest day first, each followed by that day's images
    void setImages(ArrayList<Image> folderImages) {
        ProductionImageAdapter adapter = imageAdapter;
        ArrayList<Image> list = new ArrayList<>();
        // Day keys are text in this pattern, so two images share a header exactly when their
        // timestamps format to the same string.
        SimpleDateFormat format = new SimpleDateFormat("MMM dd yyyy");
        TreeMap<String, String> dateMap = new TreeMap<>(new DayKeyComparator());
        int size = folderImages.size();
        for (int i = 0; i < size; i++) {
            // The timestamp is multiplied by 1000, so it is read as seconds. The map keeps one key
            // per day, so duplicate days collapse into one.
            dateMap.put(format.format(new Date(folderImages.get(i).timestamp * 1000L)), "");
        }
        ArrayList<Date> dates = new ArrayList<>();
        Iterator<Map.Entry<String, String>> iterator = dateMap.entrySet().iterator();
        // Keys are parsed back to Date for sorting. On a ParseException the dates parsed so far
        // are kept, and the later days get no header or images.
        try {
            while (iterator.hasNext()) {
                dates.add(format.parse(iterator.next().getKey()));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int dateCount = dates.size();
        // Selection sort into ascending order, then reversed below, gives newest day first
        // whatever order the comparator left the keys in.
        for (int i = 0; i < dateCount; i++) {
            int earliest = i;
            for (int j = i + 1; j < dateCount; j++) {
                earliest = dates.get(j).before(dates.get(earliest)) ? j : earliest;
            }
            Collections.swap(dates, i, earliest);
        }
        Collections.reverse(dates);
        // Example: two images from one day and one from an earlier day give a header, two images,
        // a header and one image. Images are scanned once per day, so the cost grows with the
        // number of days times the number of images.
        for (Date date : dates) {
            Image header = new Image();
            header.type = 0;
            header.dateText = format.format(date);
            list.add(header);
            for (int i = 0; i < size; i++) {
                if (format.format(new Date(folderImages.get(i).timestamp * 1000L)).equals(format.format(date))) {
                    // Entries are new Image objects that copy only timestamp, duration, name and
                    // path. Type 1 marks an image and type 0 a header, and OpenViewerListener
                    // filters on that type.
                    Image image = new Image();
                    image.type = 1;
                    image.timestamp = folderImages.get(i).timestamp;
                    image.duration = folderImages.get(i).duration;
                    image.name = folderImages.get(i).name;
                    image.path = folderImages.get(i).path;
                    list.add(image);
                }
            }
        }
        // The whole list is swapped and the adapter fully refreshed.
        adapter.images = list;
        adapter.notifyDataSetChanged();
    }

    private void loadImages() {
        // The callback may arrive off the main thread, so folders is stored there and the view
        // work is posted with runOnUiThread.
        ImageLoader.loadFolders(ImageProductionActivity.this, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onLoaded(final ArrayList<ImageFolder> folders) {
                ImageProductionActivity.this.folders = folders;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (folders != null && !folders.isEmpty()) {
                                // Index 1 is the default folder for the photo page.
                                ImageFolder folder = folders.get(1);
                                if (folder != null && !folder.equals(currentFolder) && imageAdapter != null) {
                                    currentFolder = folder;
                                    photoRecycler.stopScroll();
                                    setImages(folder.images);
                                }

                            // The album list gets a new adapter on every load, carrying
                            // defaultSelected and selectedFolderIndex.
                            folderRecycler.setLayoutManager(new LinearLayoutManager(ImageProductionActivity.this));
                            final ImageAlbumAdapter albumAdapter = new ImageAlbumAdapter(ImageProductionActivity.this, folders, defaultSelected, selectedFolderIndex);
                            albumAdapter.albumClickListener = new OpenAlbumListener(ImageProductionActivity.this);
                            folderRecycler.setAdapter(albumAdapter);
                        }
                    }
                });
            }
        });
    }

    private int pageIndex;
    boolean imagesLeftAfterDelete = false;
    String folderPath = null;
    private String packageName;

    /**
     * Works like loadImages, but first looks for a folder named FavoritesStore.albumName when the
     * package name is one of two listed values. A matching folder is shown and its index marked
     * selected. Without a match the folder at index 1 is shown.
     */
    final void reloadImages() {
        ImageLoader.loadFolders(ImageProductionActivity.this, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onLoaded(final ArrayList<ImageFolder> folders) {
                ImageProductionActivity.this.folders = folders;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (folders != null && !folders.isEmpty()) {
                            int n = folders.size();
                            // Every folder is checked. With several matches each one is shown in
                            // turn, so the last match ends up in the grid and in
                            // selectedFolderIndex.
                            for (int i = 0; i < n; i++) {
                                String name = folders.get(i).name;
                                if (name != null) {
                                    if ((name.equals(FavoritesStore.albumName)) && packageName.equals("com.galmetix.note9camera.camerastylesamsungs9")) {
                                        defaultSelected = true;
                                        selectedFolderIndex = i;
                                        ImageFolder folder = folders.get(i);
                                        if (folder != null && !folder.equals(currentFolder) && imageAdapter != null) {
                                            currentFolder = folder;
                                            photoRecycler.stopScroll();
                                            setImages(folder.images);
                                        }
                                    } else if ((name.equals(FavoritesStore.albumName)) && packageName.equals("com.camera.scamera")){
                                        defaultSelected = true;
                                        selectedFolderIndex = i;
                                        ImageFolder folder = folders.get(i);
                                        if (folder != null && !folder.equals(currentFolder) && imageAdapter != null) {
                                            currentFolder = folder;
                                            photoRecycler.stopScroll();
                                            setImages(folder.images);
                                        }
                                    }
                                }
                            }

                            // Nothing here resets defaultSelected; only onPause does. A match from
                            // an earlier reload while the screen stays resumed therefore still
                            // skips this fallback.
                            if (!defaultSelected) {
                                ImageFolder folder = folders.get(1);
                                if (folder != null && !folder.equals(currentFolder) && imageAdapter != null) {
                                    currentFolder = folder;
                                    photoRecycler.stopScroll();
                                    setImages(folder.images);
                                }
                            }

                            folderRecycler.setLayoutManager(new LinearLayoutManager(ImageProductionActivity.this));
                            final ImageAlbumAdapter albumAdapter = new ImageAlbumAdapter(ImageProductionActivity.this, folders, defaultSelected, selectedFolderIndex);
                            albumAdapter.albumClickListener = new OpenAlbumListener(ImageProductionActivity.this);
                            folderRecycler.setAdapter(albumAdapter);
                        }
                    }
                });
            }
        });
    }

    /**
     * A grant loads images. A refusal shows a dialog that back cannot dismiss, and its positive
     * button is handled by OpenAppSettingsListener.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the result for request code 17 is handled.
        if (requestCode == 17) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadImages();
            } else {
                new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setTitle("提示")
                        .setMessage("该相册需要赋予访问存储的权限，请到“设置”>“应用”>“权限”中配置权限。")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .setPositiveButton("确定", new OpenAppSettingsListener(this)).show();
            }
        }
    }

    private boolean loaded;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back unwinds one level per press: select mode first, then an open album, and only then
        // the screen itself.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (imageAdapter.selectMode) {

                backButton.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                // Leaving select mode brings back the back button, hides close and delete, and
                // clears the selection after the grid redraws.
                imageAdapter.selectMode = false;
                imageAdapter.notifyDataSetChanged();
                imageAdapter.clearSelection();
            } else {
                if (albumOpened) {
                    // Closing an album returns to the album list and turns swiping back on, which
                    // GalleryPageListener had switched off.
                    viewPager.setCurrentItem(1);
                    albumOpened = false;
                    tabStrip.setVisibility(View.VISIBLE);
                    viewPager.setIsCanScroll(true);
                    folderNameText.setText(getResources().getString(R.string.image));
                } else {
                    // Broadcasts finish_production_activity to any receiver registered for it,
                    // then finishes.
                    sendBroadcast(new Intent("finish_production_activity"));
                    finish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.b.a.b.a("ImageProductionActivity");
        com.b.a.b.b(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared here so the next reloadImages falls back to index 1 when no stored album
        // matches.
        defaultSelected = false;
        com.b.a.b.b("ImageProductionActivity");
        com.b.a.b.a(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The table is dropped and rebuilt on each stop, so it mirrors the in-memory list exactly.
        // A null list leaves the previous table untouched.
        if (FavoritesStore.favorites != null) {
            DatabaseHelper databaseHelper = DatabaseHelper.getInstance(this);
            SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS favorite_table");
            sqLiteDatabase.execSQL("CREATE TABLE favorite_table (favorite_path varchar(20) primary key, favorite_time integer, favorite_duration integer);");
            int size = FavoritesStore.favorites.size();
            for (int i = 0; i < size; i++) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("favorite_path", FavoritesStore.favorites.get(i).path);
                // Each favorite becomes one row keyed by path. A duplicate path fails its insert
                // and is skipped, since insert returns -1 rather than throwing.
                contentValues.put("favorite_time", Long.valueOf(FavoritesStore.favorites.get(i).timestamp));
                contentValues.put("favorite_duration", Long.valueOf(FavoritesStore.favorites.get(i).duration));
                sqLiteDatabase.insert("favorite_table", null, contentValues);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
        // Clears the stored album name, so the next launch starts with no album chosen.
        FavoritesStore.albumName = null;
    }

    /**
     * Serves the two prebuilt pages from pages. Views are added on instantiate and removed on
     * destroy, and are never recreated.
     */
    private final class ProductionPagerAdapter extends PagerAdapter implements AdvancedPagerSlidingTabStrip.a_2 {
        @Override
        public Object b(int position) {
            if (position == 0) {
                return R.drawable.ic_gallery_photo_select;
            } else {
                return R.drawable.ic_gallery_album_select;
            }
        }

        @Override
        public Object c(int position) {
            if (position == 0) {
                return R.drawable.ic_gallery_photo;
            } else {
                return R.drawable.ic_gallery_album;
            }
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the view itself, so identity is the test.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pages.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            container.removeView(pages.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(position == 0 ? R.string.photos : R.string.albums);
        }

        @Override
        public Rect b() {
            return new Rect(0, 0, (int) DisplayUtils.dpToPx(ImageProductionActivity.this, 32),
                    (int) DisplayUtils.dpToPx(ImageProductionActivity.this, 32));
        }
    }

    /**
     * Scans one file: the constructor connects, the connected callback starts the scan, and
     * completion disconnects. Each instance handles a single path.
     */
    static final class MediaScannerHelper implements MediaScannerConnection.MediaScannerConnectionClient {
        private MediaScannerConnection connection;
        private String filePath;

        public MediaScannerHelper(Context context, String path) {
            super();
            this.filePath = path;
            this.connection = new MediaScannerConnection(context, this);
            this.connection.connect();
        }

        @Override
        public final void onMediaScannerConnected() {
            connection.scanFile(this.filePath, null);
        }

        @Override
        public final void onScanCompleted(String path, Uri uri) {
            connection.disconnect();
        }
    }
}
