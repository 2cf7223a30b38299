/*
 * Builds one page per path from the list it is given. Each bind decodes the bitmap, resets the
 * scale, and wires either the play control (for paths containing .mp4) or a double-tap detector on
 * the image. Zoom state lives only in the view's scale, and other screens learn of taps through
 * broadcasts rather than callbacks.
 */
package com.donkingliang.imagesingleselector.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.donkingliang.imagesingleselector.R;
import com.donkingliang.imagesingleselector.utils.DisplayUtils;

import java.util.ArrayList;

/**
 * The viewer's pages, one full-screen photo or video a path. A video page has a play control that
 * sends "play_video"; a double tap on a photo zooms it to twice its size and sends
 * "image_double_tab_disable", and a second one restores it and sends "image_double_tab_enable".
 */
public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The list is held as given, so changes to it show only after a notify call on this adapter.
     */
    private ArrayList<String> paths;

    public ImageAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An anonymous subclass is used because ViewHolder is abstract. No views are cached, so
        // each bind looks them up by id.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_show_image, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String path = paths.get(position);
        final ImageView imageView = holder.itemView.findViewById(R.id.iv_show_image);
        imageView.setImageBitmap(DisplayUtils.decodeThumbnail(path, 2048));
        // Scale is reset on every bind because a recycled view keeps the zoom of the page it
        // showed before.
        imageView.setScaleX(1f);
        imageView.setScaleY(1f);
        View play = holder.itemView.findViewById(R.id.btn_play);
        // A path counts as video when it contains .mp4 anywhere, not only at the end.
        boolean video = path.contains(".mp4");
        play.setVisibility(video ? View.VISIBLE : View.GONE);
        // The click listener is set on every page, but the control can only be tapped where it is
        // visible.
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.sendBroadcast(new Intent("play_video"));
            }
        });
        if (video) {
            // Video pages drop any touch listener left by a recycled photo page, then return
            // before a detector is built.
            imageView.setOnTouchListener(null);
            return;
        }
        final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent event) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent event) {
                // Any scale above 1 counts as zoomed. A double tap at 1 goes to 2 and sends the
                // disable action; at 2 it goes back to 1 and sends enable.
                boolean zoomed = imageView.getScaleX() > 1f;
                imageView.setScaleX(zoomed ? 1f : 2f);
                imageView.setScaleY(zoomed ? 1f : 2f);
                context.sendBroadcast(new Intent(zoomed ? "image_double_tab_enable" : "image_double_tab_disable"));
                return true;
            }
        });
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Touches are consumed whenever the detector reports handling them, which onDown
                // makes true for every down event.
                return detector.onTouchEvent(event);
            }
        });
    }
}
