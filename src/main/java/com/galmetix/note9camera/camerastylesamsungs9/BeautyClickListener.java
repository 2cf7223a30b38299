/*
 * Handles a pick on the beauty panel. It logs the pick, sets either the plain filter or a beauty
 * strength on the preview surface, updates the beauty and HDR icons and shows a toast. It then
 * stores the pick and resets the filter preference. The surface view must be a FilterSurfaceView,
 * or the casts throw. Both the function panel and beauty panel adapters are refreshed so their
 * icons and selection match the new state.
 */
package com.galmetix.note9camera.camerastylesamsungs9;

import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.SurfaceView;

import com.seu.magicfilter.c.d.b;
import com.galmetix.note9camera.camerastylesamsungs9.UI.adapter.BeautyAdapter;
import com.galmetix.note9camera.camerastylesamsungs9.preview.surface.FilterSurfaceView;

final class BeautyClickListener implements BeautyAdapter.OnItemClickListener {
    final MainActivity activity;
    final SurfaceView surfaceView;
    final SharedPreferences.Editor editor;

    BeautyClickListener(final MainActivity activity, final SurfaceView surfaceView, final SharedPreferences.Editor editor) {
        this.activity = activity;
        this.surfaceView = surfaceView;
        this.editor = editor;
    }

    /**
     * Position 0 turns beauty off. Positions 1 to 5 map to levels 0 to 4 and strengths 0.42 to
     * 1.22, in steps of 0.2.
     */
    @Override
    public final void onItemClick(final int n) {
        // Level stays 0 for position 1, since case "1" leaves it unchanged.
        int level = 0;
        // The position is kept as a string so one value serves the log event, the switch, the
        // toast and the stored preference.
        final String s = String.valueOf(n);
        // The logger joins event name and value, for example main_click_beauty_para3.
        EventLogger.logEvent(this.activity, "main_click_beauty_para", s);
        // Beauty off resets the HDR icon to "std", while any beauty level marks HDR as forbidden.
        if (s.equals("0")) {
            ((FilterSurfaceView) this.surfaceView).setFilter(b.a);
            // Slot 0 of functionIcons holds the beauty icon name the function panel shows.
            this.activity.functionIcons.set(0, "beauty");
            this.activity.showToast("Beauty Off", Gravity.CENTER_VERTICAL);
            this.activity.functionIcons.set(3, "std");
        } else {
            this.activity.functionIcons.set(0, "beauty_selected");
            this.activity.functionIcons.set(3, "hdr_forbid");
            switch (s) {
                case "1": {
                    break;
                }
                case "2": {
                    level = 1;
                    break;
                }
                case "3": {
                    level = 2;
                    break;
                }
                case "4": {
                    level = 3;
                    break;
                }
                case "5": {
                    level = 4;
                    break;
                }
                // An unknown position falls to level -1, which gets the lowest strength, 0.42.
                default: {
                    level = -1;
                    break;
                }
            }
            float strength;
            // For example, position 3 gives level 2 and strength 0.82, which is 0.42 plus 2 times
            // 0.2.
            switch (level) {
                case 0: {
                    strength = 0.42f;
                    break;
                }
                case 1: {
                    strength = 0.62f;
                    break;
                }
                case 2: {
                    strength = 0.82f;
                    break;
                }
                case 3: {
                    strength = 1.02f;
                    break;
                }
                case 4: {
                    strength = 1.22f;
                    break;
                }
                default: {
                    strength = 0.42f;
                    break;
                }
            }
            ((FilterSurfaceView) this.surfaceView).setBeauty(strength);
            // The toast shows the raw position, so position 3 reads Beauty 3, not the level.
            this.activity.showToast("Beauty " + s, Gravity.CENTER_VERTICAL);
        }
        // Any beauty change resets the filter preference to Original.
        this.editor.putString("preference_filter", "Original");
        // The function panel is redrawn with the icon names set above.
        this.activity.functionPanel.adapter.notifyDataSetChanged();
        this.editor.putString("preference_beauty", s);
        // The filter and beauty preferences are written together in one apply.
        this.editor.apply();
        // The beauty panel is refreshed last, after the new beauty value has been stored.
        this.activity.mainUi.beautyPanel.adapter.notifyDataSetChanged();
    }
}
