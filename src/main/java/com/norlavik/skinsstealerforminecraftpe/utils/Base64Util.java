/*
 * Compresses a bitmap to lossless PNG in memory and returns the bytes as Base64 with Android's
 * DEFAULT flags, which break the output into lines.
 */
package com.norlavik.skinsstealerforminecraftpe.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class Base64Util {

    /**
     * The bitmap as PNG bytes in a Base64 string.
     */
    public static String encodeBase64(Bitmap bitmap) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return Base64.encodeToString(png.toByteArray(), Base64.DEFAULT);
    }
}
