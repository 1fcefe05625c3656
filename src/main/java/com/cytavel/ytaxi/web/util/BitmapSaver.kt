/*
 * Writes a bitmap to the given path as JPEG at quality 100, replacing any existing file.
 */
package com.cytavel.ytaxi.web.util

import android.graphics.Bitmap
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * 保存为jpeg格式
 */
fun saveAsJpeg(bitmap: Bitmap, filePath: String) {
    val file = File(filePath)
    var out: FileOutputStream? = null

    try {
        out = FileOutputStream(file)
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
        out.flush()
    } catch (e: IOException) {
        Log.d("BitmapUtils", "IOException : " + e.message)
    } finally {
        out?.close()
    }
}
