/*
 * Handles a tap on a scene mode list item by saving the chosen mode as the scene preference,
 * reapplying settings, refreshing the scene and function panels, calling b.a and showing the
 * mode's display name.
 */
package com.galmetix.note9camera.camerastylesamsungs9;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Gravity;

import com.b.a.b;
import com.galmetix.note9camera.camerastylesamsungs9.UI.adapter.SceneAdapter;

import java.util.List;

final class SceneClickListener implements SceneAdapter.OnItemClickListener
{
    final MainActivity activity;
    final List<String> scenes;
    
    SceneClickListener(final MainActivity activity, final List<String> scenes) {
        this.activity = activity;
        this.scenes = scenes;
    }
    
    @Override
    public final void onItemClick(final int n) {
        final SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this.activity).edit();
        final String s = this.scenes.get(n);
        edit.putString("preference_scene_mode", s);
        edit.apply();
        this.activity.updateForSettings();
        this.activity.mainUi.scenePanel.adapter.notifyDataSetChanged();
        // Slot 2 of functionIcons holds the scene icon, shown in its selected form for any mode
        // except "auto".
        if (s.equals("auto")) {
            this.activity.functionIcons.set(2, "scene");
        }
        else {
            this.activity.functionIcons.set(2, "scene_selected");
        }
        this.activity.functionPanel.adapter.notifyDataSetChanged();
        // The mode is appended directly to the key string, so a mode "night" gives
        // "scn_select_paranight".
        b.a(this.activity, "scn_select_para" + s);
        this.activity.showToast(SettingNames.getDisplayName(s), Gravity.CENTER_VERTICAL);
    }
}
