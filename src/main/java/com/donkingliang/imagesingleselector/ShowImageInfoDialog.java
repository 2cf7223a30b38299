/*
 * A plain dialog whose layout is set in the constructor, so setInfo can be called right after
 * construction to fill its three text fields.
 */
package com.donkingliang.imagesingleselector;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * Shows a file's path, size and date.
 */
public class ShowImageInfoDialog extends Dialog {
    public ShowImageInfoDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_image_info);
    }

    /**
     * Values are shown exactly as given, so callers format the size and date.
     */
    public void setInfo(String path, String size, String date) {
        ((TextView) findViewById(R.id.tv_info_path)).setText(path);
        ((TextView) findViewById(R.id.tv_info_size)).setText(size);
        ((TextView) findViewById(R.id.tv_info_date)).setText(date);
    }
}
