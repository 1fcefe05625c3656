/*
 * Loads fonts from the app's assets once per path and shares them for the life of the process.
 * Lookups and inserts run under a lock on the map, so concurrent callers never create the same
 * typeface twice. A failed load is logged and returns null without being cached, so a later call
 * retries it.
 */
package com.cytavel.ytaxi.utils

import android.content.Context
import android.graphics.Typeface
import android.util.Log
import java.util.Hashtable

object TypefaceCache {
    private val cache = Hashtable<String, Typeface>()

    fun getDefaultTypeface(c: Context): Typeface? {
        return getTypeface(c, "DINAlternate.ttf")
    }

    fun getTypeface(c: Context, assetPath: String): Typeface? {
        synchronized(cache) {
            if (!cache.containsKey(assetPath)) {
                try {
                    val t = Typeface.createFromAsset(c.getAssets(), assetPath)
                    cache[assetPath] = t
                } catch (e: Exception) {
                    Log.e("Typefaces", "Could not get typeface '$assetPath' because " + e.message)
                    return null
                }
            }
            // Reached only when the path is already cached or was just stored, so this returns
            // non-null.
            return cache[assetPath]
        }
    }
}
