package com.galmetix.note9camera.camerastylesamsungs9;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The save folders used so far, oldest first, kept in the preferences under one key.
 */
public class SaveLocationHistory {
    private final SharedPreferences preferences;
    private final String key;
    public final ArrayList<String> values = new ArrayList<>();

    public SaveLocationHistory(SharedPreferences preferences, String key, String current) {
        this.preferences = preferences;
        this.key = key;
        String stored = preferences.getString(key, "");
        if (!stored.isEmpty()) {
            values.addAll(Arrays.asList(stored.split("\n")));
        }
        update(current, true);
    }

    public String get(int index) {
        return values.get(index);
    }

    /** Moves the folder to the newest end of the history, and stores the history when save is set. */
    public void update(String folder, boolean save) {
        values.remove(folder);
        values.add(folder);
        if (save) {
            preferences.edit().putString(key, TextUtils.join("\n", values)).apply();
        }
    }

    /** Forgets every folder but the current one. */
    public void clear(String current) {
        values.clear();
        update(current, true);
    }
}
