/*
 * Each test stores a setting, binds an adapter over a list of raw camera values and reads each
 * row's icon resource through AdapterTestSupport. It then clicks a row and checks that the
 * listener gets that row's position.
 */
package com.galmetix.note9camera.camerastylesamsungs9.UI.adapter;

import static com.galmetix.note9camera.camerastylesamsungs9.UI.adapter.AdapterTestSupport.iconOf;
import static com.galmetix.note9camera.camerastylesamsungs9.UI.adapter.AdapterTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.galmetix.note9camera.camerastylesamsungs9.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The ISO, scene and white-balance panels: the stored choice shows its selected icon. */
@RunWith(RobolectricTestRunner.class)
public class ChoiceAdaptersTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Filled by the adapters' listeners. JUnit creates a new instance for each test, so the list
     * starts empty every time.
     */
    private final List<Integer> clicks = new ArrayList<>();

    private void store(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }

    @Test
    public void isoAdapterMarksStoredIso() {
        store("preference_iso", "ISO200");
        // Both "100" and "ISO200" map to ISO icons. Only the entry equal to the stored "ISO200"
        // gets the _slt variant.
        IsoAdapter adapter = new IsoAdapter(context, Arrays.asList("auto", "100", "ISO200"));
        adapter.listener = clicks::add;
        RecyclerView list = AdapterTestSupport.show(adapter);

        assertEquals(R.drawable.iso_auto, iconOf(row(list, 0), R.id.iv_iso));
        assertEquals(R.drawable.iso_100, iconOf(row(list, 1), R.id.iv_iso));
        assertEquals(R.drawable.iso_200_slt, iconOf(row(list, 2), R.id.iv_iso));
        row(list, 1).performClick();
        assertEquals(Arrays.asList(1), clicks);
    }

    @Test
    public void sceneAdapterMarksStoredSceneAndSkipsUnknownScenes() {
        store("preference_scene_mode", "night");
        SceneAdapter adapter = new SceneAdapter(context, Arrays.asList("auto", "night", "barcode"));
        adapter.listener = clicks::add;
        RecyclerView list = AdapterTestSupport.show(adapter);

        assertEquals(R.drawable.scn_auto, iconOf(row(list, 0), R.id.iv_scene));
        assertEquals(R.drawable.scn_night_slt, iconOf(row(list, 1), R.id.iv_scene));
        // A scene with no known icon gets no click listener, so it cannot be picked.
        assertFalse(row(list, 2).hasOnClickListeners());
        row(list, 0).performClick();
        assertEquals(Arrays.asList(0), clicks);

        // The "auto" row's holder, recycled for "barcode", keeps neither its icon nor its click.
        RecyclerView.ViewHolder recycled = list.findViewHolderForAdapterPosition(0);
        // Rebinding a used holder to an unknown scene clears the drawable and the listener left by
        // its earlier scene.
        adapter.onBindViewHolder(recycled, 2);
        assertNull(((ImageView) recycled.itemView.findViewById(R.id.iv_scene)).getDrawable());
        assertFalse(recycled.itemView.hasOnClickListeners());
    }

    @Test
    public void whiteBalanceAdapterMarksStoredWhiteBalance() {
        // With nothing stored, "auto" shows as selected.
        WhiteBalanceAdapter adapter = new WhiteBalanceAdapter(context, Arrays.asList("auto", "cloudy-daylight"));
        adapter.listener = clicks::add;
        RecyclerView list = AdapterTestSupport.show(adapter);
        assertEquals(R.drawable.wb_auto_slt, iconOf(row(list, 0), R.id.iv_white_balance));

        store("preference_white_balance", "cloudy-daylight");
        // The adapter reads the stored value when it binds. A new preference shows only after the
        // data-changed call and a fresh measure and layout pass rebind the rows.
        adapter.notifyDataSetChanged();
        list.measure(0, 0);
        list.layout(0, 0, 320, 480);
        assertEquals(R.drawable.wb_auto, iconOf(row(list, 0), R.id.iv_white_balance));
        assertEquals(R.drawable.wb_cloudy_daylight_slt, iconOf(row(list, 1), R.id.iv_white_balance));
        row(list, 1).performClick();
        assertEquals(Arrays.asList(1), clicks);
    }
}
