/*
 * Decodes image bytes and cuts a centred region of the target size out of them, returning the
 * whole decoded bitmap whenever no crop can apply.
 */
package com.cytavel.ytaxi.web.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory

/**
 * 中心剪裁. Null when the data cannot be decoded.
 */
fun decodeCenterCrop(data: ByteArray , targetWidth: Int , targetHeight: Int): Bitmap? {
    var decodedBitmap = BitmapFactory.decodeByteArray(data , 0 , data.size) ?: return null
    var width = decodedBitmap.width
    var height = decodedBitmap.height
    // A zero target size means no crop. A 100x80 image with a 200x100 target is already no larger
    // than the target, so it is returned as is.
    if (targetWidth == 0 || targetHeight == 0 || (targetWidth >= width && targetHeight >= height)) {
        return decodedBitmap
    }
    val centerX = (width - targetWidth) / 2
    val centerY = (height - targetHeight) / 2
    // Reached when only one side is larger than the target. For example, 100x200 with a 150x100
    // target gives centerX -25, so the bitmap is returned uncropped.
    if (centerX < 0 || centerY < 0) {
        return decodedBitmap
    }
    return Bitmap.createBitmap(decodedBitmap , centerX , centerY , targetWidth , targetHeight)
}
