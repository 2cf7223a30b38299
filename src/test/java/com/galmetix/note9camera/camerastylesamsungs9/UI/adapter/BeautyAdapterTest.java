/*
 * Checks that BeautyAdapter marks the row whose level string equals the stored "preference_beauty"
 * value as selected, and that a row click passes its adapter position to the listener.
 */
package com.galmetix.note9camera.camerastylesamsungs9.UI.adapter;

import static com.galmetix.note9camera.camerastylesamsungs9.UI.adapter.AdapterTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;

import com.galmetix.note9camera.camerastylesamsungs9.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BeautyAdapterTest {
    @Test
    public void storedLevelIsSelectedAndClickReportsPosition() {
        Context context = RuntimeEnvironment.getApplication();
        // The level is stored as a string, and the selected row is the one whose label matches it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("preference_beauty", "3").commit();
        BeautyAdapter adapter = new BeautyAdapter(new String[]{"0", "1", "2", "3", "4", "5"}, context);
        final List<Integer> clicks = new ArrayList<>();
        adapter.listener = clicks::add;
        RecyclerView list = AdapterTestSupport.show(adapter);

        assertTrue(row(list, 3).findViewById(R.id.level).isSelected());
        assertFalse(row(list, 0).findViewById(R.id.level).isSelected());
        // Each level view carries its level string as its content description.
        assertEquals("3", row(list, 3).findViewById(R.id.level).getContentDescription());

        row(list, 4).performClick();
        assertEquals(Arrays.asList(4), clicks);
    }

    @Test
    public void unsetPreferenceSelectsLevelZero() {
        // With nothing stored, level "0" counts as the current choice, so the first row is
        // selected.
        BeautyAdapter adapter = new BeautyAdapter(new String[]{"0", "1"}, RuntimeEnvironment.getApplication());
        RecyclerView list = AdapterTestSupport.show(adapter);

        assertTrue(row(list, 0).findViewById(R.id.level).isSelected());
        assertFalse(row(list, 1).findViewById(R.id.level).isSelected());
    }
}
