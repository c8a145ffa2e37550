/*
 * Renders a view into a full-size ARGB bitmap, writes it as a PNG under a photo folder in the
 * app's files area and returns the absolute path. Any failure along the way is logged and turned
 * into null.
 */
package com.privalio.mbsdk.utils.utils_base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.privalio.sdk.baseutils.log.Logs;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves a view's picture as a PNG in the app's private files folder.
 */
public class PhotoUtils {
    private static PhotoUtils photoUtils;

    public static PhotoUtils getInstance() {
        if (photoUtils == null) {
            photoUtils = new PhotoUtils();
        }
        return photoUtils;
    }

    /** The saved file's path, or null when the view has no size or saving fails. */
    public String getFilePath(Context context, View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            // getExternalFilesDir can be null when shared storage is unavailable, so internal
            // files storage is the fallback.
            File base = context.getExternalFilesDir(null);
            File dir = new File(base != null ? base : context.getFilesDir(), "photo");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return null;
            }
            // Naming by the current millisecond gives each save a new file, unless two saves land
            // in the same millisecond.
            File file = new File(dir, "account_" + System.currentTimeMillis() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                // Recycled in finally so the bitmap memory is freed even when compress or the
                // stream throws.
                bitmap.recycle();
            }
            Logs.d("PhotoUtils saved " + file.getAbsolutePath());
            return file.getAbsolutePath();
        } catch (Exception e) {
            Logs.e("PhotoUtils getFilePath: " + e.getMessage());
            return null;
        }
    }
}
