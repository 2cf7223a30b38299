/*
 * Covers the filter and sticker panels. FilterAdapter maps filter ids to thumbnail drawables,
 * marks the row whose filter name matches "preference_filter" with the selected border colour, and
 * reports the clicked row's filter id rather than its position. StickerAdapter loads each asset
 * path into its row, leaves the image empty when the asset cannot be opened, and still reports
 * clicks by position.
 */
package com.galmetix.note9camera.camerastylesamsungs9.UI.adapter;

import static com.galmetix.note9camera.camerastylesamsungs9.UI.adapter.AdapterTestSupport.iconOf;
import static com.galmetix.note9camera.camerastylesamsungs9.UI.adapter.AdapterTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.galmetix.note9camera.camerastylesamsungs9.R;
import com.galmetix.note9camera.camerastylesamsungs9.ThemeColors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FilterAndStickerAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Integer> clicks = new ArrayList<>();

    /**
     * Reads the colour of the row's border frame. The cast assumes the adapter gives that frame a
     * ColorDrawable background.
     */
    private static int borderColor(RecyclerView list, int position) {
        return ((ColorDrawable) row(list, position).findViewById(R.id.fl_filter_border).getBackground()).getColor();
    }

    @Test
    public void filterAdapterMarksStoredFilterAndReportsFilterId() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("preference_filter", "Sunset").commit();
        // Ids 1, 5 and 42 map to the original, sunset and sketch thumbnails. The stored name
        // "Sunset" selects the row for id 5.
        FilterAdapter adapter = new FilterAdapter(context, new int[]{1, 5, 42});
        adapter.listener = clicks::add;
        RecyclerView list = AdapterTestSupport.show(adapter);

        assertEquals(ThemeColors.normalColor, borderColor(list, 0));
        assertEquals(ThemeColors.selectedColor, borderColor(list, 1));
        assertEquals(R.drawable.filter_thumb_original, iconOf(row(list, 0), R.id.iv_filter));
        assertEquals(R.drawable.filter_thumb_sunset, iconOf(row(list, 1), R.id.iv_filter));
        assertEquals(R.drawable.filter_thumb_sketch, iconOf(row(list, 2), R.id.iv_filter));
        row(list, 2).performClick();
        // The click on position 2 reports 42, the filter id, not the position.
        assertEquals(Arrays.asList(42), clicks);
    }

    @Test
    public void filterAdapterSelectsOriginalByDefault() {
        // With no filter stored, the first row (id 1, the original) gets the selected colour.
        RecyclerView list = AdapterTestSupport.show(new FilterAdapter(context, new int[]{1, 2}));
        assertEquals(ThemeColors.selectedColor, borderColor(list, 0));
        assertEquals(ThemeColors.normalColor, borderColor(list, 1));
    }

    @Test
    public void stickerAdapterShowsAssetsThatOpen() {
        StickerAdapter adapter = new StickerAdapter(context, Arrays.asList("sticker/sticker_01.png", "sticker/missing.png"));
        adapter.listener = clicks::add;
        RecyclerView list = AdapterTestSupport.show(adapter);

        assertNotNull(((ImageView) row(list, 0).findViewById(R.id.iv_sticker)).getDrawable());
        // The missing asset leaves its row without a drawable, yet clicking that row still reports
        // position 1.
        assertNull(((ImageView) row(list, 1).findViewById(R.id.iv_sticker)).getDrawable());
        row(list, 1).performClick();
        assertEquals(Arrays.asList(1), clicks);
    }
}
