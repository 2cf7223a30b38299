/*
 * Parses both keys and compares the second to the first, so later days sort first. A key that
 * fails to parse falls back to reverse string order.
 */
package com.donkingliang.imagesingleselector.adapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;

/**
 * Orders "MMM dd yyyy" day keys newest first.
 */
public final class DayKeyComparator implements Comparator<String> {
    /**
     * SimpleDateFormat is not thread-safe, so one comparator instance must not sort on two threads
     * at once.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("MMM dd yyyy");

    @Override
    public int compare(String first, String second) {
        try {
            return format.parse(second).compareTo(format.parse(first));
        } catch (ParseException e) {
            return second.compareTo(first);
        }
    }
}
