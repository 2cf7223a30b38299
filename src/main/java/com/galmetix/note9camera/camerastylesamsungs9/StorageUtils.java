package com.galmetix.note9camera.camerastylesamsungs9;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;

import java.io.File;

/**
 * Where photos are saved: a folder under DCIM, or a folder picked through the storage access
 * framework when "preference_using_saf" is on.
 */
public class StorageUtils {
    private final Context context;

    StorageUtils(Context context) {
        this.context = context;
    }

    public boolean isUsingSaf() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("preference_using_saf", false);
    }

    /** The folder name under DCIM. */
    public String getSaveLocation() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("preference_save_location", "Camera");
    }

    /** The tree URI picked through the storage access framework. */
    public String getSaveLocationSaf() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("preference_save_location_saf", "");
    }

    /** The folder that photos are saved into now. */
    public File getImageFolder() {
        if (isUsingSaf()) {
            return getFileFromDocumentUri(Uri.parse(getSaveLocationSaf()), true);
        }
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), getSaveLocation());
    }

    /**
     * The file of a document or tree URI on the primary external storage, such as
     * ".../tree/primary%3ADCIM%2FCamera"; null for any other URI.
     */
    public File getFileFromDocumentUri(Uri uri, boolean isTree) {
        try {
            String id = isTree ? DocumentsContract.getTreeDocumentId(uri) : DocumentsContract.getDocumentId(uri);
            String[] parts = id.split(":", 2);
            if (parts.length == 2 && parts[0].equals("primary")) {
                return new File(Environment.getExternalStorageDirectory(), parts[1]);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }
}
