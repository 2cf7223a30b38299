package com.donkingliang.imagesingleselector;

import android.content.DialogInterface;

final class ImageProductionActivity$12$1 implements DialogInterface.OnClickListener {
    final ImageProductionActivity$12 this$1;

    ImageProductionActivity$12$1(ImageProductionActivity$12 paramProductionActivity) {
        this.this$1 = paramProductionActivity;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();
    }
}
