/*
 * Handles a tap on a white balance list item by saving the preset, clearing any stored
 * temperature, reapplying settings, refreshing the white balance and function panels, logging the
 * choice and showing its display name.
 */
package com.galmetix.note9camera.camerastylesamsungs9;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Gravity;

import com.galmetix.note9camera.camerastylesamsungs9.UI.adapter.WhiteBalanceAdapter;

import java.util.List;

final class WhiteBalanceClickListener implements WhiteBalanceAdapter.OnItemClickListener
{
    final MainActivity activity;
    final List<String> whiteBalanceValues;
    
    WhiteBalanceClickListener(final MainActivity activity, final List<String> whiteBalanceValues) {
        this.activity = activity;
        this.whiteBalanceValues = whiteBalanceValues;
    }
    
    @Override
    public final void onItemClick(final int n) {
        final SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this.activity).edit();
        // An out-of-range position throws here, before the editor is applied, so nothing is saved.
        final String s = this.whiteBalanceValues.get(n);
        edit.putString("preference_white_balance", s);
        // A preset picked here replaces a temperature set on the white balance bar before it.
        edit.remove("preference_white_balance_temperature");
        edit.apply();
        this.activity.updateForSettings();
        this.activity.mainUi.whiteBalancePanel.adapter.notifyDataSetChanged();
        // Slot 8 of functionIcons holds the white balance icon, and every preset except "auto"
        // shows its selected form.
        if (s.equals("auto")) {
            this.activity.functionIcons.set(8, "white_balance");
        }
        else {
            this.activity.functionIcons.set(8, "white_balance_selected");
        }
        this.activity.functionPanel.adapter.notifyDataSetChanged();
        EventLogger.logEvent(this.activity, "wb_select_para", s);
        this.activity.showToast(SettingNames.getDisplayName(s), Gravity.CENTER_VERTICAL);
    }
}
