/*
 * A SeekBar with a caption painted over its track: setTitleText stores the text, mirrors it as the
 * content description and invalidates, and onDraw draws it after the bar itself.
 */
package com.galmetix.note9camera.camerastylesamsungs9.UI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar with a title drawn over it, such as the zoom ratio or the exposure value.
 */
public class MySeekBar extends SeekBar {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String titleText = "";

    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12 sp turned into pixels with the scaled density, so the caption follows the user's font
        // scale.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
        setContentDescription(titleText);
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The baseline sits one text size below the top, so the caption stays inside the view.
        canvas.drawText(titleText, getWidth() / 2f, paint.getTextSize(), paint);
    }
}
