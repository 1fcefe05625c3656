/*
 * Glide helpers that load an image URL into an ImageView. loadImage gives up on a null URL, shows
 * a placeholder and center-crops the result. loadCircleAvatar applies GlideCircleTransform with an
 * avatar placeholder. It loads into a SimpleTarget, whose callbacks set the placeholder, the error
 * drawable or the result on the view themselves.
 */
package com.cytavel.ytaxi.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.cytavel.ytaxi.AppResources

fun loadImage(
    context: Context,
    url: String?,
    img: ImageView
) {
    // A null URL returns before Glide is called, so the view keeps whatever it showed.
    url?:return
    Glide.with(context)
        .load(url)
        .placeholder(AppResources.drawable.ytaxi_shape_img_load_bg)
        .centerCrop().into(img)
}

fun loadCircleAvatar(
    context: Context,
    url: String?,
    img: ImageView
) {
    // Unlike loadImage, there is no null check on url here.
    Glide.with(context)
        .load(url)
        .placeholder(AppResources.BankIconResource.icon_avatar_ytaxi)
        .transform(GlideCircleTransform(context))
        .into(object : SimpleTarget<GlideDrawable>() {
            override fun onLoadStarted(placeholder: Drawable?) {
                img.setImageDrawable(placeholder)
            }

            override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
                img.setImageDrawable(errorDrawable)
            }

            override fun onResourceReady(
                resource: GlideDrawable,
                glideAnimation: GlideAnimation<in GlideDrawable>
            ) {
                img.setImageDrawable(resource)
            }
        })
}
