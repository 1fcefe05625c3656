/*
 * Makes a round avatar from a Glide bitmap. It cuts the centred square out of the source, then
 * fills a circle with it through a shader. The circle is drawn into a bitmap of the same side,
 * taken from Glide's pool when one is free.
 */
package com.cytavel.ytaxi.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

/**
 * Crops the image to the largest centred circle (for avatars).
 */
class GlideCircleTransform(context: Context) : BitmapTransformation(context) {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // For a 300x200 source, size is 200, x is 50 and y is 0, so the square covers columns 50
        // to 249 and every row.
        val size = Math.min(toTransform.width, toTransform.height)
        val x = (toTransform.width - size) / 2
        val y = (toTransform.height - size) / 2
        val squared = Bitmap.createBitmap(toTransform, x, y, size, size)
        val result = pool.get(size, size, Bitmap.Config.ARGB_8888)
                ?: Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val paint = Paint()
        paint.shader = BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.isAntiAlias = true
        // The circle touches all four edges, so a 200-pixel square gives centre and radius 100.
        val r = size / 2f
        Canvas(result).drawCircle(r, r, r, paint)
        return result
    }

    /**
     * Every instance returns the same id, so Glide's cache treats them all as one transformation.
     */
    override fun getId(): String = javaClass.name
}
