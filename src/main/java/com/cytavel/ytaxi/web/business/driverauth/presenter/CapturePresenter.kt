/*
 * Defines how the capture screen and its presenter talk to each other. The presenter stores the
 * captured bytes, turns the params JSON into a frame size and a choice of tips, and answers the
 * gallery result. The nested view interface is the set of visibility and tip-text calls the
 * presenter makes back into the screen.
 */
package com.cytavel.ytaxi.web.business.driverauth.presenter

import android.content.Intent
import com.cytavel.bundlelibrary.business.presenter.base.BasePresenter
import com.cytavel.bundlelibrary.business.presenter.common.PresenterView
import com.cytavel.bundlelibrary.business.presenter.common.ToastView
import com.cytavel.bundlelibrary.business.presenter.common.VisibilityView

interface CapturePresenter : BasePresenter {

    /**
     * 拍摄照片，确认
     */
    fun capturePhoto()

    fun onPictureCaptured(data: ByteArray)

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    fun getFrameWidth(): Int

    fun getFrameHeight(): Int

    /**
     * 打开相册
     */
    fun openGallery()

    /**
     * Takes the raw JSON string from the intent; it may be null.
     */
    fun setCameraParams(cameraParams: String?)

    fun setCallbackId(callbackId: String?)

    /**
     * The activity implements this; the presenter uses it to switch the mask, gallery and tips and
     * to set the activity result.
     */
    interface CaptureView : PresenterView, ToastView, VisibilityView {

        fun setCameraMaskVisible(isShown: Boolean)

        fun setGalleryVisible(isShown: Boolean)

        fun showTipText(tip: String)

        fun showCarTipText(tip: String)

        fun showCarTipMode()

        fun showTipMode()
    }
}
