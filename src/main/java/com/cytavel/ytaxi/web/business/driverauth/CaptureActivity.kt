/*
 * Runs a full-screen camera capture screen that shows a live preview, lets the user take a picture
 * or pick one from the gallery, and hands the outcome back through the activity result. The
 * activity is the view for CapturePresenterImpl: it reads the "params" and "callbackId" extras,
 * passes them to the presenter, and then sizes the mask from the frame size the presenter works
 * out from those params. The shared CameraManager singleton is opened once camera permission is
 * granted and again in onResume, and it is released in onDestroy. Taking a picture switches the
 * controls to a confirm state, and confirming lets the presenter crop, save and return the image.
 */
package com.cytavel.ytaxi.web.business.driverauth

import android.content.Intent
import com.cytavel.basebundle.utils.DimenUtils
import com.cytavel.bundlelibrary.business.activity.BaseActivity
import com.cytavel.hitch.R
import com.cytavel.ytaxi.web.business.driverauth.camera.CameraManager
import com.cytavel.ytaxi.web.business.driverauth.camera.PhotoCallback
import com.cytavel.ytaxi.web.business.driverauth.permission.PermissionRequester
import com.cytavel.ytaxi.web.business.driverauth.presenter.CapturePresenter
import com.cytavel.ytaxi.web.business.driverauth.presenter.CapturePresenterImpl
import com.cytavel.ytaxi.web.util.gone
import com.cytavel.ytaxi.web.util.invisible
import com.cytavel.ytaxi.web.util.show
import com.cytavel.ytaxi.web.util.visible
import kotlinx.android.synthetic.main.hitch_activity_capture.*

class CaptureActivity : BaseActivity(), CapturePresenter.CaptureView,
    PermissionRequester.PermissionCallback {

    companion object {}

    override fun getLayoutId() = R.layout.hitch_activity_capture

    // The activity is passed as both context and view, and the presenter casts the context to
    // Activity, so it must be built from an Activity.
    private val presenter: CapturePresenter by lazy { CapturePresenterImpl(this, this) }

    override fun initViews() {
        super.initViews()
        setPresenter(presenter)

        // The camera opens only through onPermissionGranted; a denial closes the screen.
        requestPermissions()
        val cameraParams = this.intent.getStringExtra("params")
        val callbackId = this.intent.getStringExtra("callbackId")
        presenter.setCallbackId(callbackId)
        // This must run before setupCameraMask, because the frame size depends on the type and
        // showFrame values parsed here.
        presenter.setCameraParams(cameraParams)
        setupCameraMask()
        setupClickListeners()
    }

    private fun requestPermissions() {
        PermissionRequester(this, this).requestCameraPermission()
    }

    private fun setupCameraMask() {
        CameraManager.getInstance().setDisplayOrientation(90)
        // The height is passed first and the width second, in that order.
        cameraMaskView.setCameraSize(presenter.getFrameHeight(), presenter.getFrameWidth())

    }

    private fun setupClickListeners() {
        tvGallery.setOnClickListener { presenter.openGallery() }
        ivCapture.setOnClickListener { takePicture() }
        // Cancel restarts the preview and brings back the capture controls and torch button that
        // the photo callback hid.
        ivCancel.setOnClickListener {
            CameraManager.getInstance().startPreview()
            flConfirm.gone()
            flCapture.visible()
            ivLight.visible()
        }
        ivConfirm.setOnClickListener { presenter.capturePhoto() }
        tvCancel.setOnClickListener { finish() }

        ivLight.setOnClickListener {
            // The button's selected state is the only record of the torch state, and the torch
            // follows it.
            ivLight.isSelected = !ivLight.isSelected
            CameraManager.getInstance().setTorch(ivLight.isSelected)
        }
    }

    private fun takePicture() {
        CameraManager.getInstance().takePicture(object : PhotoCallback {
            // On a shot the confirm controls replace the capture controls, and the bytes are only
            // stored; cropping and saving wait until ivConfirm calls capturePhoto.
            override fun onPhotoTaken(data: ByteArray) {
                flConfirm.visible()
                flCapture.gone()
                ivLight.gone()
                presenter.onPictureCaptured(data)
            }
        })
    }

    override fun setCameraMaskVisible(isShown: Boolean) {
        cameraMaskView.show(isShown)
        llCarMask.show(!isShown)
    }

    override fun setGalleryVisible(isShown: Boolean) {
        tvGallery.show(isShown)
    }

    override fun showTipText(tip: String) {
        tvTip.text = tip
    }

    override fun showCarTipText(tip: String) {
        tvCarTip.text = tip
    }

    override fun onPermissionGranted() {
        // The screen height is passed before the width, matching the call in onResume.
        CameraManager.getInstance().openCamera(this, cameraSurfaceView.holder, DimenUtils.getScreenHeight(this), DimenUtils.getScreenWidth(this))
    }

    override fun onPermissionDenied() {
        finish()
    }

    override fun showTipMode() {
        tvTip.invisible()
        tvCarTip.visible()
    }

    override fun showCarTipMode() {
        tvTip.visible()
        tvCarTip.invisible()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every result; the presenter acts only on the gallery request code.
        presenter.handleActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        CameraManager.getInstance().releaseCamera()
    }

    override fun onResume() {
        super.onResume()
        CameraManager.getInstance().openCamera(this, cameraSurfaceView.holder, DimenUtils.getScreenHeight(this), DimenUtils.getScreenWidth(this))
    }

    override fun onStop() {
        super.onStop()
        // Only the button state is cleared here; the torch itself is not switched off.
        ivLight.isSelected = false
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Shifts each tip right by half its width minus half its height, for example a 300 px
        // wide, 40 px high view moves 150 − 20 = 130 px.
        tvTip.translationX = (tvTip.width / 2 - tvTip.height / 2).toFloat()
        tvCarTip.translationX = (tvCarTip.width / 2 - tvCarTip.height / 2).toFloat()
    }

}
