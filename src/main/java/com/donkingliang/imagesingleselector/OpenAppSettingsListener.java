/*
 * Dialog button handler that cancels the dialog and then opens the system application details
 * screen for this app.
 */
package com.donkingliang.imagesingleselector;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenAppSettingsListener implements DialogInterface.OnClickListener {
    final ImageProductionActivity activity;

    OpenAppSettingsListener(ImageProductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // cancel() is used rather than dismiss(), so any cancel listener set on the dialog also
        // runs.
        dialog.cancel();
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        // Opens this app's own details screen in system settings.
        intent.setData(Uri.parse("package:" + this.activity.getPackageName()));
        this.activity.startActivity(intent);
    }
}
