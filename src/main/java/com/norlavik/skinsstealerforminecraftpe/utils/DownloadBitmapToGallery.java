/*
 * Writes a bitmap as a PNG into a Skins folder under the shared Pictures directory, registers the
 * file with the media scanner, and reports each outcome in a toast.
 */
package com.norlavik.skinsstealerforminecraftpe.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DownloadBitmapToGallery {

    /**
     * Saves the bitmap as Pictures/Skins/<name>.png and tells the media scanner, so that the
     * gallery shows it. With no bitmap yet it only shows an error.
     */
    public static void downloaderSkin(String name, Context context, Bitmap bitmap) {
        if (bitmap == null) {
            Toast.makeText(context, "Error! No skin loaded yet", Toast.LENGTH_SHORT).show();
            return;
        }
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Skins");
        File file = new File(folder, name + ".png");
        // If the folder cannot be made, opening the stream below fails, and the IOException branch
        // reports the error.
        folder.mkdirs();
        // try-with-resources closes the stream whether or not compress succeeds, and an existing
        // file with the same name is overwritten.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Toast.makeText(context, "Error! " + e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        // Reached only after the stream has been closed, so the scanner sees the complete file.
        MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
        Toast.makeText(context, "Saved to " + file.getPath(), Toast.LENGTH_SHORT).show();
    }
}
