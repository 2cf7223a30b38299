/*
 * Handles a choice in the save-folder history dialog. One position asks for confirmation and then
 * clears the history, another opens a folder chooser, and any other position picks a stored
 * location, writes it as the save location preference and passes it back to the history. Whether
 * the SAF or the plain file-path variant is used is decided by storageUtils.isUsingSaf() on each
 * call. Every path that ends here, apart from opening a chooser, resets the camera window flags
 * and shows the preview again.
 */
package com.galmetix.note9camera.camerastylesamsungs9;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.io.File;

final class FolderHistoryClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    /**
     * Dialog positions of the clear and settings entries, checked before history positions, so
     * they win over an equal history position.
     */
    final int clearIndex;
    final int settingsIndex;
    final SaveLocationHistory history;

    FolderHistoryClickListener(final MainActivity activity, final int clearIndex, final int settingsIndex, final SaveLocationHistory history) {
        this.activity = activity;
        this.clearIndex = clearIndex;
        this.settingsIndex = settingsIndex;
        this.history = history;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        if (which == this.clearIndex) {
            new AlertDialog.Builder(this.activity).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.clear_folder_history).setMessage(R.string.clear_folder_history_question).setPositiveButton(R.string.answer_yes, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(final DialogInterface dialogInterface, final int n) {
                    // The history that gets cleared depends on the storage mode at the moment of
                    // the answer, not on the history given to this listener, and the current save
                    // location is passed to clear.
                    if (activity.applicationInterface.storageUtils.isUsingSaf()) {
                        activity.safFolderHistory.clear(activity.applicationInterface.storageUtils.getSaveLocationSaf());
                    }
                    else {
                        activity.folderHistory.clear(activity.applicationInterface.storageUtils.getSaveLocation());
                    }
                    activity.setWindowFlagsForCamera();
                    activity.showPreview(true);
                }
            }).setNegativeButton(R.string.answer_no, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(final DialogInterface dialogInterface, final int n) {
                    FolderHistoryClickListener.this.activity.setWindowFlagsForCamera();
                    FolderHistoryClickListener.this.activity.showPreview(true);
                }
            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public final void onCancel(final DialogInterface dialogInterface) {
                    FolderHistoryClickListener.this.activity.setWindowFlagsForCamera();
                    FolderHistoryClickListener.this.activity.showPreview(true);
                }
            }).show();
        }
        else if (which == this.settingsIndex) {
            // Opens the SAF or plain folder chooser, and the preview is not restored on this path.
            if (this.activity.applicationInterface.storageUtils.isUsingSaf()) {
                this.activity.openFolderChooserDialogSaf(false);
            }
            else {
                this.activity.openFolderChooserDialog();
            }
        }
        else {
            // Out-of-range positions skip saving but still restore the preview. With three stored
            // locations, position 0 reads index 2, the newest.
            if (which >= 0 && which < this.history.values.size()) {
                // history is stored oldest first, the dialog lists newest first
                final String location = this.history.get(this.history.values.size() - 1 - which);
                if (this.activity.applicationInterface.storageUtils.isUsingSaf()) {
                    final File file = this.activity.applicationInterface.storageUtils.getFileFromDocumentUri(Uri.parse(location), true);
                    if (file != null) {
                        file.getAbsolutePath();
                    }
                }
                final SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this.activity).edit();
                if (this.activity.applicationInterface.storageUtils.isUsingSaf()) {
                    edit.putString("preference_save_location_saf", location);
                }
                else {
                    edit.putString("preference_save_location", location);
                }
                // apply writes the preference in the background before the history is updated with
                // the same location.
                edit.apply();
                this.history.update(location, true);
            }
            this.activity.setWindowFlagsForCamera();
            this.activity.showPreview(true);
        }
    }
}
