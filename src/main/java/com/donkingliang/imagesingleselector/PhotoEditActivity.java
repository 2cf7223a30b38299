/*
 * Inflates the edit layout and fills its image view with a bitmap decoded from the intent's path,
 * passing 2048 as the size argument.
 */
package com.donkingliang.imagesingleselector;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.donkingliang.imagesingleselector.utils.DisplayUtils;

/**
 * Opens on the photo at "select_image_path" and shows it.
 */
public class PhotoEditActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById below, or the lookup returns null.
        setContentView(R.layout.activity_photo_edit);
        ((ImageView) findViewById(R.id.iv_edit_photo)).setImageBitmap(DisplayUtils.decodeThumbnail(getIntent().getStringExtra("select_image_path"), 2048));
    }
}
