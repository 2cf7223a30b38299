/*
 * Draws one round level button: setBeautyLevel and setIsSelect change the state and invalidate,
 * and onDraw reads the level and the view's selected flag to paint either a white ring with a
 * white number or a filled disc in the selected colour with a black number.
 */
package com.galmetix.note9camera.camerastylesamsungs9.UI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.galmetix.note9camera.camerastylesamsungs9.ThemeColors;

/**
 * A round button that shows one beauty level as a number, filled in the selected colour when it
 * is the chosen level.
 */
public class BeautyLevelView extends View {
    private int level;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BeautyLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setBeautyLevel(int level) {
        this.level = level;
        setContentDescription(String.valueOf(level));
        invalidate();
    }

    public void setIsSelect(boolean select) {
        setSelected(select);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius leaves 2 px inside the shorter side, so the 3 px stroke, centred on the
        // circle, stays within the view; a 60x40 view gets radius 18.
        float radius = Math.min(getWidth(), getHeight()) / 2f - 2f;
        paint.setStyle(isSelected() ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeWidth(3f);
        paint.setColor(isSelected() ? ThemeColors.selectedColor : 0xFFFFFFFF);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isSelected() ? 0xFF000000 : 0xFFFFFFFF);
        // The text size equals the radius and the baseline drops by a third of it, so the digits
        // sit roughly centred; with radius 18 the baseline is 6 px below the middle.
        paint.setTextSize(radius);
        canvas.drawText(String.valueOf(level), getWidth() / 2f, getHeight() / 2f + radius / 3f, paint);
    }
}
