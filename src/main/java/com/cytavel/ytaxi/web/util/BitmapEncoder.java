package com.cytavel.ytaxi.web.util;

import android.graphics.Bitmap;
import android.util.Base64;

import com.cytavel.ytaxi.utils.Base64ImageUtilsKt;

import java.io.ByteArrayOutputStream;

/**
 * Bitmaps to and from the Base64 text that pages and the upload API carry.
 */
public class BitmapEncoder {

    /**
     * JPEG at quality 100, Base64 without line breaks. A null bitmap gives null.
     */
    public static String toBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static String encode(Bitmap bitmap) {
        return toBase64(bitmap);
    }

    /**
     * Null for empty or undecodable data; a PNG data-URI prefix is allowed.
     */
    public static Bitmap fromBase64(String base64) {
        return base64 == null ? null : Base64ImageUtilsKt.decodeBase64Image(base64);
    }
}
