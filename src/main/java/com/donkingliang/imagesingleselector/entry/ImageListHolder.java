package com.donkingliang.imagesingleselector.entry;

import java.util.ArrayList;

/**
 * Hands the viewer its list of paths, which can be too long for an intent.
 */
public class ImageListHolder {
    private static ArrayList<String> imagePaths = new ArrayList<>();

    public static void setImagePaths(ArrayList<String> paths) {
        imagePaths = paths;
    }

    public static ArrayList<String> getImagePaths() {
        return imagePaths;
    }
}
