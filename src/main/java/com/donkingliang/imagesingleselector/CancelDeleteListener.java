/*
 * Handles the cancel button of the delete confirmation dialog by closing the dialog, leaving the
 * selection and the files untouched.
 */
package com.donkingliang.imagesingleselector;

import android.content.DialogInterface;

final class CancelDeleteListener implements DialogInterface.OnClickListener {
    final DeleteSelectionListener owner;

    CancelDeleteListener(DeleteSelectionListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
