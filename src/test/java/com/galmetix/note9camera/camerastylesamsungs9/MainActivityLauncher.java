/*
 * Starts the main activity, runs its pending main-thread work, draws the whole window into a
 * bitmap and saves it as a PNG. Native graphics mode sends Canvas drawing through Android's real
 * graphics library.
 */
package com.galmetix.note9camera.camerastylesamsungs9;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** Starts the app in Robolectric on a configured camera and writes its window to target/main-activity.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityLauncher {
    @Test
    public void launch() throws Exception {
        MainActivity activity = CameraTestSupport.start(true).get();
        // Drains queued main-thread work so layout has given the decor view a size;
        // Bitmap.createBitmap rejects a width or height of zero.
        shadowOf(Looper.getMainLooper()).idle();
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File file = new File("target/main-activity.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Passes for any non-empty PNG; what the picture shows is never checked.
        assertTrue(file.length() > 0);
    }
}
