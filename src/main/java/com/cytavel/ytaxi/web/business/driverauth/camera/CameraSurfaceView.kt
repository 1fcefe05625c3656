/*
 * Provides the preview surface and ties the shared CameraManager to the surface lifecycle. Each
 * surface change opens and configures the camera for the screen size, and destroying the surface
 * releases the camera. The companion keeps the holder that last opened the camera, shared by every
 * instance.
 */
package com.cytavel.ytaxi.web.business.driverauth.camera

import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import com.cytavel.basebundle.utils.DimenUtils

class CameraSurfaceView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SurfaceView(context, attr, defStyleAttr), SurfaceHolder.Callback {

    init {
        initHolder()
    }

    /**
     * 初始化SurfaceHolder
     */
    private fun initHolder() {
        val holder = holder
        holder.setFormat(PixelFormat.TRANSPARENT)
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
        holder.addCallback(this)
    }

    /**
     * The camera is opened in surfaceChanged instead, which Android calls at least once after
     * creation, with the surface size.
     */
    override fun surfaceCreated(holder: SurfaceHolder) {
    }

    /**
     * The screen size is passed rather than the surface width and height, and openCamera releases
     * and reopens the camera on every change.
     */
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {

        val cameraManager = CameraManager.getInstance()
        val context = context
        val activity = context as Activity

        // 传入手机对应的宽和高
        cameraManager.openCamera(
            context,
            holder,
            DimenUtils.getScreenWidth(activity),
            DimenUtils.getScreenHeight(activity)
        )
        activeHolder = holder
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // This releases the shared singleton camera unless another surface has opened it since.
        if (activeHolder !== holder) return
        activeHolder = null
        CameraManager.getInstance().releaseCamera()
    }

    companion object {
        private var activeHolder: SurfaceHolder? = null
    }

}
