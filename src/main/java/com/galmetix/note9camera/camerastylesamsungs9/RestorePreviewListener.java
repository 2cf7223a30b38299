/*
 * Dialog cancel listener that restores the camera window flags and shows the preview again,
 * matching the exits of the folder history dialog.
 */
package com.galmetix.note9camera.camerastylesamsungs9;

import android.content.DialogInterface;

final class RestorePreviewListener implements DialogInterface.OnCancelListener
{
    final MainActivity activity;
    
    RestorePreviewListener(final MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onCancel(final DialogInterface dialogInterface) {
        this.activity.setWindowFlagsForCamera();
        this.activity.showPreview(true);
    }
}
