package com.donkingliang.imagesingleselector;

import android.app.AlertDialog;
import android.view.View;

final class ImageProductionActivity$12 implements View.OnClickListener {
    final ImageProductionActivity activity;

    ImageProductionActivity$12(ImageProductionActivity paramProductionActivity) {
        this.activity = paramProductionActivity;
    }

    @Override
    public final void onClick(View paramView) {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.activity);
        // The dialog cannot be cancelled, so the user must choose delete or cancel.
        localBuilder.setMessage(R.string.delete_tips).setCancelable(false).setPositiveButton(R.string.delete, new ImageProductionActivity$12$2(this)).setNegativeButton(R.string.cancel, new ImageProductionActivity$12$1(this));
        localBuilder.create().show();
    }
}
