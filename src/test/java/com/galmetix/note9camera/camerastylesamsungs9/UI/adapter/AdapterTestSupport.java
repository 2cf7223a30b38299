/*
 * Gives the adapter tests a laid-out list: show() hosts an adapter in a fresh activity, row()
 * fetches a bound row view, and iconOf() reads which drawable resource an ImageView shows.
 */
package com.galmetix.note9camera.camerastylesamsungs9.UI.adapter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.Robolectric;

/** Binds an adapter into a RecyclerView of a running activity and reads its rows. */
final class AdapterTestSupport {
    static RecyclerView show(RecyclerView.Adapter adapter) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        activity.setContentView(recyclerView);
        // Draining the looper runs layout, so view holders exist before row() is called; otherwise
        // it would hit a null holder.
        shadowOf(Looper.getMainLooper()).idle();
        return recyclerView;
    }

    static View row(RecyclerView recyclerView, int position) {
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    static int iconOf(View row, int id) {
        // Robolectric's drawable shadow records the resource id that the drawable was loaded from,
        // so icons can be compared against R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
