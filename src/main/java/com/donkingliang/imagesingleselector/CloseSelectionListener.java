/*
 * Leaves selection mode when the close button is tapped. The bar goes back to the back button, the
 * adapter redraws without selection marks, and the selected list is emptied.
 */
package com.donkingliang.imagesingleselector;

import android.view.View;

final class CloseSelectionListener implements View.OnClickListener {
    final ImageProductionActivity activity;

    CloseSelectionListener(ImageProductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.backButton.setVisibility(View.VISIBLE);
        this.activity.closeButton.setVisibility(View.GONE);
        this.activity.deleteButton.setVisibility(View.GONE);
        this.activity.imageAdapter.selectMode = false;
        this.activity.imageAdapter.notifyDataSetChanged();
        // The redraw is queued before the list is cleared, and with selectMode false no marks are
        // drawn either way.
        this.activity.imageAdapter.clearSelection();
    }
}
