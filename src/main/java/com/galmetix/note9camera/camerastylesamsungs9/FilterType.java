/*
 * Maps a filter id to the string resource of its display name through a fixed table, where id n
 * reads entry n minus 1. For example, id 1 gives filter_original and id 42 gives filter_sketch.
 * The table order is the id order, so inserting or reordering an entry renumbers every filter
 * after it, and stored or passed ids would then name a different filter.
 */
package com.galmetix.note9camera.camerastylesamsungs9;

/**
 * The camera's filters. A filter is an id from 1 to 42, in the order of the filter list.
 */
public final class FilterType {
    /**
     * Holds 42 entries, one per id from 1 to 42.
     */
    private static final int[] NAME_RES_IDS = {
            R.string.filter_original,
            R.string.filter_whitecat,
            R.string.filter_blackcat,
            R.string.filter_sunrise,
            R.string.filter_sunset,
            R.string.filter_cool,
            R.string.filter_emerald,
            R.string.filter_evergreen,
            R.string.filter_fairytale,
            R.string.filter_romance,
            R.string.filter_sakura,
            R.string.filter_warm,
            R.string.filter_amoro,
            R.string.filter_brannan,
            R.string.filter_brooklyn,
            R.string.filter_earlybird,
            R.string.filter_freud,
            R.string.filter_hefe,
            R.string.filter_hudson,
            R.string.filter_inkwell,
            R.string.filter_kevin,
            R.string.filter_lomo,
            R.string.filter_1977,
            R.string.filter_nashville,
            R.string.filter_piaxr,
            R.string.filter_rise,
            R.string.filter_sierra,
            R.string.filter_sutro,
            R.string.filter_toastero,
            R.string.filter_valencia,
            R.string.filter_walden,
            R.string.filter_xpro,
            R.string.filter_antique,
            R.string.filter_nostalgia,
            R.string.filter_beauty,
            R.string.filter_healthy,
            R.string.filter_sweets,
            R.string.filter_calm,
            R.string.filter_latte,
            R.string.filter_tender,
            R.string.filter_crayon,
            R.string.filter_sketch,
    };

    public static int getNameResId(int filter) {
        // Ids outside 1 to 42, including 0, throw ArrayIndexOutOfBoundsException rather than
        // returning a default.
        return NAME_RES_IDS[filter - 1];
    }
}
