package com.donkingliang.imagesingleselector.entry;

/**
 * One row of the gallery: a day header (type 0, with dateText) or a photo or video (type 1).
 */
public class Image {
    public int type;
    public String dateText;
    public String name;
    public String path;
    /** Seconds since the epoch. */
    public long timestamp;
    /** Milliseconds; 0 for photos. */
    public long duration;
}
