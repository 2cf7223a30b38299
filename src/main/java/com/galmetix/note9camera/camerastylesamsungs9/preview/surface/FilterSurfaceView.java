package com.galmetix.note9camera.camerastylesamsungs9.preview.surface;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.seu.magicfilter.c.d.b;

/**
 * The surface the camera previews into. It keeps the filter and the beauty strength for the GL
 * renderer, which is not part of this build.
 */
public class FilterSurfaceView extends SurfaceView {
    public b filter = b.a;
    public float beauty;

    public FilterSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFilter(b filter) {
        this.filter = filter;
    }

    public void setBeauty(float beauty) {
        this.beauty = beauty;
    }
}
