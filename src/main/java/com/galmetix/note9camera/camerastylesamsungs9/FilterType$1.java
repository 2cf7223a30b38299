package com.galmetix.note9camera.camerastylesamsungs9;

/**
 * Maps a filter id minus one to its case in the filter lists; ids and cases run in the same order.
 */
public final class FilterType$1 {
    public static final int[] switchMap = new int[FilterType.NAME_RES_IDS.length];

    static {
        for (int i = 0; i < switchMap.length; i++) {
            switchMap[i] = i + 1;
        }
    }
}
