/*
 * Starts playback as soon as the activity is created, with the standard media controller attached
 * for pausing and seeking.
 */
package com.donkingliang.imagesingleselector;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the video at "saved_media_file".
 */
public class VideoActivity extends Activity {
    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        videoView = findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        // The path comes only from the intent extra. Nothing here checks that the file exists
        // before playback begins.
        videoView.setVideoPath(getIntent().getStringExtra("saved_media_file"));
        videoView.start();
    }
}
