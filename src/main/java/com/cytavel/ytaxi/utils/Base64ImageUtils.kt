/*
 * Turns a Base64 string, which may carry a PNG data-URL header, into a Bitmap, and returns null
 * when the input is empty or decoding fails. The object only forwards to the function.
 */
package com.cytavel.ytaxi.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

fun decodeBase64Image(base64Data: String): Bitmap? {
    if (base64Data.isEmpty()) {
        return null
    }
    // Only this exact PNG prefix is stripped.
    val base64 = base64Data.replace("data:image/png;base64,", "")
    var bitmap: Bitmap? = null
    try {
        val bytes = Base64.decode(base64, Base64.DEFAULT)
        // decodeByteArray gives null for bytes it can't decode, and exceptions are caught, so
        // callers only need a null check.
        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return bitmap
}

/** For the callers that write Base64ImageUtils.decodeBase64Image. */
object Base64ImageUtils {
    fun decodeBase64Image(base64Data: String) = com.cytavel.ytaxi.utils.decodeBase64Image(base64Data)
}
