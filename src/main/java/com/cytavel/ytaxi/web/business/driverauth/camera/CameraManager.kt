/*
 * Holds a single shared Camera behind a lazily created singleton and drives its lifecycle.
 * openCamera releases any previous camera, opens and configures a new one through
 * CameraConfigManager, binds it to a surface and starts preview. The previewing flag gates
 * takePicture and tells releaseCamera whether preview must stop first. The preview, release,
 * capture and torch methods return early when no camera is open.
 */
package com.cytavel.ytaxi.web.business.driverauth.camera

import android.content.Context
import android.hardware.Camera
import android.util.Log
import android.view.SurfaceHolder
import android.app.Activity

class CameraManager private constructor() {

    private var camera: Camera? = null
    private var previewing = false
    private var displayOrientation = 0
    private val configManager: CameraConfigManager = CameraConfigManager()

    companion object {
        fun getInstance(): CameraManager = InstanceHolder.instance
    }

    /**
     * Kotlin initializes this object on first access, so the instance is created on the first
     * getInstance call.
     */
    object InstanceHolder {
        val instance: CameraManager = CameraManager()
    }

    fun setDisplayOrientation(displayOrientation: Int) {
        this.displayOrientation = displayOrientation
    }

    fun openCamera(
        context: Context,
        holder: SurfaceHolder,
        displayWidth: Int,
        displayHeight: Int
    ) {
        try {
            // Because of this release, each call reopens the camera with fresh parameters.
            releaseCamera()
            if (camera == null) {
                camera = Camera.open()
            }
            val c = camera ?: return
            configManager.setCameraParameters(c, displayWidth, displayHeight)
            configManager.setCameraDisplayOrientation(context as Activity, c)
            // Overrides the rotation just set by setCameraDisplayOrientation with the stored
            // value, which is 0 unless setDisplayOrientation changed it.
            c.setDisplayOrientation(displayOrientation)  // 横竖屏都得竖着的
            c.setPreviewDisplay(holder)

            startPreview()
        } catch (e: Exception) {
            Log.e("CameraManager", "Camera Crash  --- ${e.message}")
        }
    }

    fun startPreview() {
        val c = camera ?: return
        c.startPreview()
        // 启动自动对焦
        c.autoFocus(null)  // 这里可以传回调对象
        c.cancelAutoFocus() // 要调用了才有对焦
        // 启动预览
        previewing = true
    }

    fun stopPreview() {
        val c = camera ?: return
        c.stopPreview()
        previewing = false
    }

    /**
     * 释放Camera
     */
    fun releaseCamera() {
        val c = camera ?: return //也做null判断处理
        c.setPreviewCallback(null)
        // Preview is stopped only if it is running, and the reference is cleared so that later
        // calls return early.
        if (previewing) {
            c.stopPreview()
        }
        previewing = false
        c.release()
        camera = null
    }

    @Suppress("SpellCheckingInspection")
    fun takePicture(callback: PhotoCallback?) {
        // previewing is cleared before the asynchronous capture, so further calls are ignored
        // until startPreview runs again. The callback gets the JPEG bytes, and preview is then
        // stopped.
        if (!previewing) {
            return
        }
        val c: Camera = camera ?: return
        previewing = false

        c.takePicture(null, null, Camera.PictureCallback { data, camera ->
            callback?.onPhotoTaken(data)
            stopPreview()
        })
    }


    /**
     * 打开或关闭闪光灯
     */
    // Turn on/off flash
    @Suppress("DEPRECATION")
    fun setTorch(bool: Boolean) {
        val c: Camera = camera ?: return
        val params = c.parameters
        // Turning the torch on also restarts preview directly on the camera, without changing the
        // previewing flag.
        if (bool) {
            params.flashMode = Camera.Parameters.FLASH_MODE_TORCH
            c.parameters = params
            c.startPreview()
        } else {
            params.flashMode = Camera.Parameters.FLASH_MODE_OFF
            c.parameters = params
        }
    }
}
