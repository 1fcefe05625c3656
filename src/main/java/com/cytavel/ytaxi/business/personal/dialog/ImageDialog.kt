/*
 * Shows a single image from a URL in a full-width dialog with a white background. A caller builds
 * it with create, sets the URL with the chainable setImageUrl, then calls show, which loads the
 * image once the base show has built the content view.
 */
package com.cytavel.ytaxi.business.personal.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.ImageView
import com.cytavel.ytaxi.AppResources
import com.cytavel.ytaxi.utils.loadImage

class ImageDialog(context: Context) : Dialog(context, AppResources.StyleRes.ImageDialogStyle) {

    companion object {
        fun create(context: Context): ImageDialog{
            return ImageDialog(context)
        }
    }

    /**
     * Empty until setImageUrl is called; show passes whatever value it holds to loadImage on every
     * call.
     */
    private var imageUrl: String = ""

    fun setImageUrl(imageUrl: String):ImageDialog{
        this.imageUrl = imageUrl
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        with(window){
            // Padding is cleared and the width set to MATCH_PARENT so the dialog spans the full
            // screen width.
            decorView.setPadding(0, 0, 0, 0)
            attributes = attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
            }
            decorView.setBackgroundColor(Color.WHITE)
        }

        setContentView(LayoutInflater.from(context).inflate(AppResources.LayoutRes.ytaxi_dialog_image, null))
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }

    override fun show() {
        super.show()
        // The lookup must come after super.show, because the first show runs onCreate, which sets
        // the content view; before that, ivImage is not in the dialog.
        val ivImage = findViewById<ImageView>(AppResources.IdRes.ivImage)
        loadImage(context, imageUrl, ivImage)
    }
}
