/*
 * Application subclass that stores itself in a static field when created, then calls
 * ImageLoader.readFavorites with itself as the context.
 */
package com.galmetix.note9camera.camerastylesamsungs9;

import android.app.Application;

import com.donkingliang.imagesingleselector.loader.ImageLoader;

public class CameraApplication extends Application {
    /**
     * Null until onCreate has run.
     */
    public static CameraApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.readFavorites(this);
    }

    public static CameraApplication getInstance() {
        return instance;
    }
}
