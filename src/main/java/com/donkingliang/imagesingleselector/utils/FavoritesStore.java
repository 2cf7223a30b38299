package com.donkingliang.imagesingleselector.utils;

import com.donkingliang.imagesingleselector.entry.Image;

import java.util.ArrayList;

/**
 * The favorites of this process, kept in favorite_table between runs, and the album the gallery
 * shows.
 */
public class FavoritesStore {
    public static ArrayList<Image> favorites = new ArrayList<>();
    public static String albumName;
}
