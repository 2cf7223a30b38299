/*
 * Gives the preview the app's storage helper and stores the manual values the user sets. Each
 * setter writes one value to the default shared preferences with apply, under the key that
 * MainActivity.updateForSettings reads back.
 */
package com.galmetix.note9camera.camerastylesamsungs9;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * What the preview needs from the app: where photos go, and the manual values the user sets.
 */
public class MyApplicationInterface {
    private final Context context;
    public final StorageUtils storageUtils;

    public MyApplicationInterface(Context context) {
        this.context = context;
        this.storageUtils = new StorageUtils(context);
    }

    public void setFocusDistancePref(float distance) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putFloat("preference_focus_distance", distance).apply();
    }

    public void setIsoPref(String iso) {
        // Stored as a string so it shares preference_iso with panel choices such as "auto";
        // updateForSettings parses all-digit values back to an int.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("preference_iso", iso).apply();
    }

    public void setExposureTimePref(long exposureTime) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("preference_exposure_time", exposureTime).apply();
    }

    public void setWhiteBalanceTemperaturePref(int temperature) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("preference_white_balance_temperature", temperature).apply();
    }
}
