/*
 * Holds the logic behind the capture screen: it parses the camera params, computes the crop frame
 * from the screen size, and turns a captured or picked image into an activity result. A camera
 * shot is stored by onPictureCaptured, then capturePhoto center-crops it to the frame, saves it as
 * a JPEG under DCIM/Camera and compresses it with Luban before returning. A gallery pick goes
 * through PictureSelector, and its path comes back in handleActivityResult. Both routes end in
 * setResultAndFinish, which returns the path, the callbackId and the pixel size.
 */
package com.cytavel.ytaxi.web.business.driverauth.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.util.Log
import com.cytavel.basebundle.utils.DimenUtils
import com.cytavel.basebundle.utils.JsonUtils2
import com.cytavel.bundlelibrary.business.presenter.base.TokenInvalidPresenter
import com.cytavel.hitch.R
import com.cytavel.ytaxi.web.business.driverauth.model.CameraParam
import com.cytavel.ytaxi.web.util.decodeCenterCrop
import com.cytavel.ytaxi.web.util.saveAsJpeg
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.PictureSelectorActivity
import com.luck.picture.lib.compress.Luban
import com.luck.picture.lib.compress.OnCompressListener
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CapturePresenterImpl(
    context: Context,
    val captureView: CapturePresenter.CaptureView
) : TokenInvalidPresenter(
    context, captureView
), CapturePresenter {

    companion object {
        private const val REQUEST_CODE_SELECT_PICTURE = 188
    }

    /**
     * Stays empty until a shot arrives; capturePhoto treats an empty array as "nothing taken".
     */
    private var pictureData: ByteArray = ByteArray(0)
    private var callbackId = ""
    /**
     * These three hold values from the params JSON and stay null if parsing fails or a field is
     * missing.
     */
    private var cameraType: String? = null
    private var showFrame: String? = null
    private var showAlbum: String? = null


    /**
     * 拍摄照片，确认
     */
    override fun capturePhoto() {

        // If nothing was captured, or the picture cannot be decoded, the screen closes without
        // setting a result.
        if (pictureData.isEmpty()) {
            captureView.finish()
        } else {
            // Decodes the bytes and crops them around the center to the same frame size the mask
            // uses.
            val dstBitmap = decodeCenterCrop(pictureData, getFrameWidth(), getFrameHeight()) ?: return captureView.finish()
            // The file name comes from createFileName, inside the DCIM/Camera folder that
            // getPictureDir creates if needed.
            val filePath = getPictureDir().path + File.separator + createFileName()
            saveAsJpeg(dstBitmap, filePath)
            compressPicture(dstBitmap, filePath)
        }
    }

    private fun compressPicture(dstBitmap: Bitmap, filePath: String) {

        val localMedia = LocalMedia()
        localMedia.path = filePath
        Luban.with(context)
            .loadLocalMedia(listOf(localMedia))
            .setTargetDir(getPictureDir().path)
            .setCompressListener(object : OnCompressListener {
                override fun onError(e: Throwable?) {
                    Log.d("CapturePresenterImpl", "onError${e?.message}")
                    captureView.finish()
                }

                override fun onStart() {
                    Log.d("CapturePresenterImpl", "onStart")
                }

                override fun onSuccess(list: MutableList<LocalMedia>?) {
                    if (list.isNullOrEmpty()) {
                        captureView.finish()
                    } else {
                        // Only the first compressed entry is used, since a single file was
                        // submitted.
                        val compressPath = list!![0].compressPath
                        val srcFile = File(compressPath)
                        val targetFile = File(filePath)
                        // The compressed file is renamed onto the original path; the media scan
                        // targets whichever file exists after the rename attempt.
                        val result = srcFile.renameTo(targetFile)
                        context.sendBroadcast(
                            Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.fromFile(if (result) targetFile else srcFile)
                            )
                        )

                        Log.d("CapturePresenterImpl", "onSuccess")
                        // The result always reports filePath and the size of the cropped bitmap,
                        // whatever the rename returned.
                        setResultAndFinish(filePath, dstBitmap.width, dstBitmap.height)

                    }
                }
            })
            .launch()
    }

    override fun onPictureCaptured(data: ByteArray) {
        pictureData = data
    }

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // -1 is Activity.RESULT_OK; an empty selection leaves the screen open.
        if (resultCode == -1 && data != null && requestCode == REQUEST_CODE_SELECT_PICTURE) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            if (selectList.isNullOrEmpty()) {
                return
            }
            val localMedia = selectList[0]
            // The compressed copy is preferred when the selector made one.
            val localPath = if (localMedia.isCompressed()) localMedia.getCompressPath() else localMedia.getPath()
            setResultAndFinish(localPath, localMedia.width, localMedia.height)
        }
    }

    /**
     * With showFrame "1", or any type except "5", the width is 54.6% of the screen, e.g. 1080 →
     * 589; type "5" without showFrame "1" uses 78%, giving 842.
     */
    override fun getFrameWidth(): Int {
        return if (showFrame != null && "1" == showFrame) {
            (getScreenWidth() * 0.546f).toInt()
        } else
            (if ("5" == cameraType) (getScreenWidth() * 0.78f).toInt() else (getScreenWidth() * 0.546f).toInt())
    }

    /**
     * The default height is 63.2% of the frame width, e.g. 589 → 372; type "5" without showFrame
     * "1" uses the full screen height.
     */
    override fun getFrameHeight(): Int {
        return if (showFrame != null && "1" == showFrame) {
            (getFrameWidth() * 0.632f).toInt()
        } else {
            if ("5" == cameraType) getScreenHeight() else (getFrameWidth() * 0.632f).toInt()
        }
    }

    fun getScreenWidth() = DimenUtils.getScreenWidth(context as Activity)

    fun getScreenHeight() = DimenUtils.getScreenHeight(context as Activity)

    /**
     * 打开相册
     */
    override fun openGallery() {
        // Opens a single-image picker with compression on, no camera entry and no crop frame; the
        // result comes back under REQUEST_CODE_SELECT_PICTURE.
        PictureSelector.create(context as Activity)
            .openGallery(PictureMimeType.ofImage())
            .selectionMode(PictureConfig.SINGLE)
            .previewImage(true)
            .compress(true)
            .glideOverride(160, 160)
            .isGif(false)
            .isCamera(false)
            .showCropFrame(false)
            .showCropGrid(false)
            .previewEggs(false)
            .minimumCompressSize(1000)
            .forActivityResult(REQUEST_CODE_SELECT_PICTURE, PictureSelectorActivity::class.java)
    }

    override fun setCameraParams(cameraParams: String?) {
        val cameraParam = JsonUtils2.fromJson(cameraParams, CameraParam::class.java)
        cameraParam?.let {
            cameraType = it.type
            // Types "1"–"4" show the mask and set the license tip, while "5" hides the mask and
            // sets the car tip; any other type changes no view.
            when (it.type) {
                "1", "2", "3", "4" -> {
                    captureView.setCameraMaskVisible(true)
                    captureView.setGalleryVisible(true)
                    captureView.showCarTipMode()
                    val cameraTip = getString(R.string.hitch_capture_camera_license_tip)
                    captureView.showTipText(cameraTip)
                }
                "5" -> {
                    captureView.setCameraMaskVisible(false)
                    captureView.setGalleryVisible(true)
                    captureView.showTipMode()
                    val cameraTip = getString(R.string.hitch_capture_camera_car_tip)
                    captureView.showCarTipText(cameraTip)

                }
            }

            // A non-null showFrame or showAlbum overrides the mask or gallery visibility chosen by
            // the type above; only "1" means shown.
            showFrame = it.showFrame
            if (null != it.showFrame) {
                captureView.setCameraMaskVisible("1" == it.showFrame)
            }

            showAlbum = it.showAlbum
            if (null != it.showAlbum) {
                captureView.setGalleryVisible("1" == it.showAlbum)
            }

        }

    }

    private fun getPictureDir(): File {
        val path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        val dir = File(path, "Camera")
        if (!dir.exists()) {
            dir.mkdir()
        }
        return dir
    }

    /**
     * Shared end point for both routes; the callbackId is returned as an empty string if none was
     * given.
     */
    private fun setResultAndFinish(path: String, width: Int, height: Int) {
        val captureResult = Intent().apply {
            putExtra("path", path)
            putExtra("callbackId", callbackId)
            putExtra("width", width)
            putExtra("height", height)
        }
        captureView.setResult(Activity.RESULT_OK, captureResult)
        captureView.finish()
    }

    private fun createFileName(): String {
        val fileNameFormat = "IMG"
        // The name resolves to the second, so two calls within the same second give the same name.
        val timeStamp = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date())
        val fileName = fileNameFormat + timeStamp + ".jpg"
        return fileName
    }

    override fun setCallbackId(callbackId: String?) {
        // A null id is stored as an empty string, so the result extra is never null.
        this.callbackId = callbackId ?: ""
    }

}
