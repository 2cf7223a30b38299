package com.galmetix.note9camera.camerastylesamsungs9;

import android.graphics.Color;

/**
 * Colours shared by the camera's lists: the frame of the chosen item and of the others.
 */
public final class ThemeColors {
    public static int selectedColor = Color.parseColor("#FFB300");
    public static int normalColor = Color.TRANSPARENT;
}
