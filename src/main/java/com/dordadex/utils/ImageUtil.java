/*
 * Builds a chooser for picking a gallery image, names the SDK folder on external storage, and
 * turns a pick result back into a file path. retrievePath returns a file URI's path directly and
 * asks the content resolver for the data column of any other URI.
 */
package com.dordadex.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Picking a picture for a page's file input.
 */
public class ImageUtil {

    public static Intent choosePicture() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // A null title leaves the chooser's title to the system.
        return Intent.createChooser(intent, null);
    }

    public static String getDirPath() {
        return Environment.getExternalStorageDirectory().getPath() + File.separator + "dordadex";
    }

    /**
     * @return the file path of the picture the result points at, or null
     */
    public static String retrievePath(Context context, Intent sourceIntent, Intent dataIntent) {
        // A cancelled pick gives a null intent or no data, and both read as no path.
        Uri uri = dataIntent == null ? null : dataIntent.getData();
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // A provider that leaves the DATA column empty makes getString return null.
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first row is read, and an empty cursor gives null; the finally closes the
            // cursor on every path.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
