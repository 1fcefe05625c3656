/*
 * Chooses and applies camera settings for a display size and sets the preview rotation.
 * setCameraParameters turns on continuous-picture focus when it is supported. It puts the longer
 * side of the size in x, then picks a preview size from the raw parameter string and a picture
 * size from the supported list. All changes are written back in one assignment. Both size pickers
 * score each candidate by the sum of its width and height differences and stop at an exact match.
 */
package com.cytavel.ytaxi.web.business.driverauth.camera

import android.app.Activity
import android.graphics.Point
import android.hardware.Camera
import android.util.Log
import android.view.Surface
import java.util.regex.Pattern

class CameraConfigManager {

    companion object {
        /**
         * Splits a size list such as "640x480,1280x720" into its entries.
         */
        private val COMMA_PATTERN = Pattern.compile(",")
    }

    private fun findPreviewSize(
        camParams: Camera.Parameters,
        point: Point
    ): Point {
        // The list key is read first, with the single-value key as a fallback; if neither exists,
        // a size derived from the screen is used.
        var previewSizeValueString: String? = camParams.get("preview-size-values")
        if (previewSizeValueString == null) {
            previewSizeValueString = camParams.get("preview-size-value")
        }

        var cameraResolution: Point? = null

        if (previewSizeValueString != null) {
            Log.d("CameraConfigManager", "preview-size-values parameter: $previewSizeValueString")
            cameraResolution = findClosestSizeFromString(previewSizeValueString, point)
        }
        // Reached when no entry parses to a positive size; shifting right then left by 3 rounds
        // each side down, e.g. 2340x1080 becomes 2336x1080.
        if (cameraResolution == null) {
            // Ensure that the camera resolution is a multiple of 8, as the screen may not be.
            cameraResolution =
                Point(point.x shr 3 shl 3, point.y shr 3 shl 3)
        }
        return cameraResolution
    }

    /**
     * Returns the listed size with the smallest |dx|+|dy| to point, or null. With point 1920x1080,
     * 640x480 scores 1880 and 1280x720 scores 1000, so 1280x720 wins. Ties keep the earlier entry
     * because the comparison is strict.
     */
    private fun findClosestSizeFromString(previewSizeValueString: CharSequence, point: Point): Point? {
        var bestX = 0
        var bestY = 0
        var diff = Integer.MAX_VALUE
        for (previewSize in COMMA_PATTERN.split(previewSizeValueString)) {
            val previewSize = previewSize.trim()
            val dimPosition = previewSize.indexOf('x')
            // An entry without an 'x' is skipped rather than failing the whole list.
            if (dimPosition < 0) {
                Log.d("CameraConfigManager", "Bad preview-size: $previewSize")
                continue
            }
            // A non-numeric side throws NumberFormatException, which is logged and drops only that
            // entry.
            try {
                val newX = Integer.parseInt(previewSize.substring(0, dimPosition))
                val newY = Integer.parseInt(previewSize.substring(dimPosition + 1))
                val newDiff = Math.abs(newX - point.x) + Math.abs(newY - point.y)
                if (newDiff == 0) {
                    bestX = newX
                    bestY = newY
                    break
                }
                if (newDiff < diff) {
                    bestX = newX
                    bestY = newY
                    diff = newDiff
                }
            } catch (nfe: NumberFormatException) {
                Log.d("CameraConfigManager", "Bad preview-size: $previewSize")
            }

        }
        // A winner with a zero side is not returned, so the caller falls back to the
        // screen-derived size.
        return if (bestX > 0 && bestY > 0) {
            Point(bestX, bestY)
        } else null
    }

    /**
     * Uses the same scoring as findClosestSizeFromString over typed sizes; an empty list yields
     * null, and the caller then leaves the picture size unchanged.
     */
    private fun findClosestSize(
        sizes: List<Camera.Size>,
        point: Point
    ): Point? {
        var bestX = 0
        var bestY = 0
        var diff = Integer.MAX_VALUE
        for (size in sizes) {

            val newX = size.width
            val newY = size.height

            val newDiff = Math.abs(newX - point.x) + Math.abs(newY - point.y)
            if (newDiff == 0) {
                bestX = newX
                bestY = newY
                break
            }
            if (newDiff < diff) {
                bestX = newX
                bestY = newY
                diff = newDiff
            }
        }
        return if (bestX > 0 && bestY > 0) {
            Point(bestX, bestY)
        } else null
    }

    /**
     * 设置camera的显示方向
     */
    @Suppress("DEPRECATION")
    fun setCameraDisplayOrientation(activity: Activity, camera: Camera) {
        val info = Camera.CameraInfo()
        val windowManager = activity.windowManager
        val display = windowManager.defaultDisplay
        val rotation = display.rotation

        var degrees = 0
        when (rotation) {
            Surface.ROTATION_0 -> degrees = 0
            Surface.ROTATION_90 -> degrees = 90
            Surface.ROTATION_180 -> degrees = 180
            Surface.ROTATION_270 -> degrees = 270
        }

        var result: Int
        // Front cameras mirror, so the sum is negated modulo 360: orientation 270 at 90 degrees
        // gives (270+90)%360 = 0, then 0. Back cameras subtract: 90 at 90 degrees gives 0.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360
            result = (360 - result) % 360
        } else {
            result = (info.orientation - degrees + 360) % 360
        }
        camera.setDisplayOrientation(result)
    }

    fun setCameraParameters(
        camera: Camera,
        width: Int,
        height: Int
    ) {
        // 1. 获得配置参数
        val params = camera.parameters
        val supportedFocusModes = params.supportedFocusModes
        if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            params.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
        }

        Log.d("CameraConfigManager", " --- $width --- $height")

        // The target is always width-first and landscape-shaped, e.g. 1080x2340 becomes 2340x1080,
        // before either size search runs.
        val point = Point()
        if (width > height) {
            point.x = width
            point.y = height
        } else {
            point.x = height
            point.y = width
        }

        val cameraResolution = findPreviewSize(params, point)
        params.setPreviewSize(cameraResolution.x, cameraResolution.y)

        // 设置照片的宽和高
        val supportedPictureSizes = params.supportedPictureSizes
        val pictureSize = findClosestSize(supportedPictureSizes, point)
        if (pictureSize != null) {
            params.setPictureSize(pictureSize.x, pictureSize.y)
        }

        // Nothing set above takes effect until the parameters are written back here.
        camera.parameters = params
    }

}
