/*
 * Checks how FunctionAdapter renders and reports its rows for three function names: the list is
 * built with AdapterTestSupport, and each row's icon, title, text colour and selection marker are
 * compared with the expected values. It also checks that clicking a row reports its position.
 */
package com.galmetix.note9camera.camerastylesamsungs9.UI.adapter;

import static com.galmetix.note9camera.camerastylesamsungs9.UI.adapter.AdapterTestSupport.iconOf;
import static com.galmetix.note9camera.camerastylesamsungs9.UI.adapter.AdapterTestSupport.row;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galmetix.note9camera.camerastylesamsungs9.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Robolectric supplies the application context and resources, so rows can be inflated and
 * drawables and colours resolved in a JVM test.
 */
@RunWith(RobolectricTestRunner.class)
public class FunctionAdapterTest {
    @Test
    public void rowsShowIconTitleColourAndMarkerAndReportClicks() {
        Context context = RuntimeEnvironment.getApplication();
        FunctionAdapter adapter = new FunctionAdapter(context, Arrays.asList("beauty_selected", "none", "scene"));
        // Set before the list is shown, so row 2 is expected to carry the marker and row 0 not.
        adapter.selectedPosition = 2;
        final List<Integer> clicks = new ArrayList<>();
        // Records every position the adapter reports, in click order.
        adapter.listener = clicks::add;
        RecyclerView list = AdapterTestSupport.show(adapter);

        assertEquals(R.drawable.beauty_slt, iconOf(row(list, 0), R.id.iv_function));
        assertEquals(R.drawable.grid_none, iconOf(row(list, 1), R.id.iv_function));
        TextView first = row(list, 0).findViewById(R.id.tv_text);
        TextView second = row(list, 1).findViewById(R.id.tv_text);
        assertEquals("Beauty", first.getText().toString());
        assertEquals("Grid", second.getText().toString());
        // The "beauty_selected" row is expected in the primary colour and the "none" row in white.
        assertEquals(context.getResources().getColor(R.color.colorPrimary), first.getCurrentTextColor());
        assertEquals(context.getResources().getColor(R.color.colorWhite), second.getCurrentTextColor());
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.iv_select).getVisibility());
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.iv_select).getVisibility());

        row(list, 1).performClick();
        // A single click on row 1 must report exactly one position, 1.
        assertEquals(Arrays.asList(1), clicks);
    }
}
