/*
 * Lays evenly spaced lines over the preview. onDraw reads "preference_grid" on each draw, so a
 * changed setting shows on the next draw.
 */
package com.galmetix.note9camera.camerastylesamsungs9.UI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the grid of "preference_grid" ("none", "2x2" or "3x3") over the preview.
 */
public class GridOverlay extends View {
    private final Paint paint = new Paint();

    public GridOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x99FFFFFF);
        paint.setStrokeWidth(2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String grid = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("preference_grid", "none");
        // Any value other than "2x2" or "3x3" gives one cell, and the loop draws nothing. For
        // "3x3" on a 300 px wide view, i = 1 and 2 put vertical lines at x = 100 and 200.
        int cells = grid.equals("2x2") ? 2 : grid.equals("3x3") ? 3 : 1;
        for (int i = 1; i < cells; i++) {
            float x = getWidth() * i / (float) cells;
            float y = getHeight() * i / (float) cells;
            canvas.drawLine(x, 0, x, getHeight(), paint);
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
    }
}
