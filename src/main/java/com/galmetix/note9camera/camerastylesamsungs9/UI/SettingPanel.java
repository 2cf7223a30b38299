/*
 * A RecyclerView laid out as a left-to-right row, with its adapter also kept in a typed field so
 * callers reach it as panel.adapter without a cast.
 */
package com.galmetix.note9camera.camerastylesamsungs9.UI;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A horizontal row of a camera setting's choices.
 */
public class SettingPanel<A extends RecyclerView.Adapter> extends RecyclerView {
    public A adapter;

    public SettingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * Set the adapter through this method, or the adapter field stays null while the list shows
     * items.
     */
    public void setPanelAdapter(A adapter) {
        this.adapter = adapter;
        setAdapter(adapter);
    }
}
