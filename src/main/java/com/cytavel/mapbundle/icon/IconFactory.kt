/*
 * Turns a drawable resource into an AMap marker bitmap descriptor; the resource must be a
 * BitmapDrawable, or the cast throws ClassCastException.
 */
package com.cytavel.mapbundle.icon

import android.content.Context
import android.graphics.drawable.BitmapDrawable

import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory

class IconFactory {
    companion object {
        fun createIcon(context: Context, bundleId: Int): BitmapDescriptor {
            val drawable = context.resources.getDrawable(bundleId)
            return BitmapDescriptorFactory.fromBitmap((drawable as BitmapDrawable).bitmap)
        }
    }
}
