package com.donkingliang.imagesingleselector;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class ImageProductionActivity$3 implements DialogInterface.OnClickListener {
    final ImageProductionActivity activity;

    ImageProductionActivity$3(ImageProductionActivity paramProductionActivity) {
        this.activity = paramProductionActivity;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.cancel();
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        // Opens this app's own details screen in system settings.
        intent.setData(Uri.parse("package:" + this.activity.getPackageName()));
        this.activity.startActivity(intent);
    }
}
