/*
 * Handles a tap on an ISO list item by storing the chosen value as the ISO preference, reapplying
 * settings, refreshing the ISO and function panels, logging the choice and showing a toast.
 */
package com.galmetix.note9camera.camerastylesamsungs9;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Gravity;

import com.galmetix.note9camera.camerastylesamsungs9.UI.adapter.IsoAdapter;

import java.util.List;

final class IsoClickListener implements IsoAdapter.OnItemClickListener
{
    final MainActivity activity;
    final List<String> isoValues;
    
    IsoClickListener(final MainActivity activity, final List<String> isoValues) {
        this.activity = activity;
        this.isoValues = isoValues;
    }
    
    @Override
    public final void onItemClick(final int n) {
        final SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this.activity).edit();
        // The position must index isoValues, and an out-of-range position throws before anything
        // is saved.
        final String s = this.isoValues.get(n);
        edit.putString("preference_iso", s);
        edit.apply();
        this.activity.updateForSettings();
        this.activity.mainUi.isoPanel.adapter.notifyDataSetChanged();
        // Slot 7 of functionIcons holds the ISO icon, and any value other than "auto" shows its
        // selected form.
        if (s.equals("auto")) {
            this.activity.functionIcons.set(7, "iso");
        }
        else {
            this.activity.functionIcons.set(7, "iso_selected");
        }
        this.activity.functionPanel.adapter.notifyDataSetChanged();
        EventLogger.logEvent(this.activity, "iso_select_para", s);
        this.activity.showToast("ISO:" + SettingNames.getDisplayName(s), Gravity.CENTER_VERTICAL);
    }
}
