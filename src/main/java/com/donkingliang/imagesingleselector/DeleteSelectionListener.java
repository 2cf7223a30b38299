/*
 * Asks for confirmation before the grid's selected items are deleted. A tap on the delete button
 * shows a message dialog; its delete button hands off to ConfirmDeleteListener and its cancel
 * button only closes it.
 */
package com.donkingliang.imagesingleselector;

import android.app.AlertDialog;
import android.view.View;

final class DeleteSelectionListener implements View.OnClickListener {
    final ImageProductionActivity activity;

    DeleteSelectionListener(ImageProductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The dialog is built on the activity, which both button handlers reach back through this
        // listener.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        // The dialog cannot be cancelled, so the user must choose delete or cancel.
        builder.setMessage(R.string.delete_tips).setCancelable(false).setPositiveButton(R.string.delete, new ConfirmDeleteListener(this)).setNegativeButton(R.string.cancel, new CancelDeleteListener(this));
        builder.create().show();
    }
}
