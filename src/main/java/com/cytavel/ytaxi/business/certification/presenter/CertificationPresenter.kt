/*
 * Drives the driver certification screen. A picked image becomes a preview and is uploaded, and
 * the returned URL is stored in the shared DriverAuthInfoModel singleton. OCR then runs for the
 * card type, and the fields that type needs are checked before the result is shown. The presenter
 * also opens the gallery, option and time pickers and relays their choices to the view. Data moves
 * from onImageSelected to uploadAndRecognize, applyUploadedUrl and recognizeOcr;
 * submitDriverAuthInfo later sends what the singleton has gathered.
 */
package com.cytavel.ytaxi.business.certification.presenter

import android.content.Context
import android.graphics.BitmapFactory
import android.text.TextUtils

import com.cytavel.corebundle.datasource.DataSourceFactory
import com.cytavel.ytaxi.business.certification.YTaxiCertificationDataSource
import com.cytavel.ytaxi.business.certification.model.DriverAuthInfoModel
import com.cytavel.ytaxi.business.certification.model.GetOCRUrlModel
import com.cytavel.ytaxi.foundation.ErrorMessagePresenter
import com.cytavel.ytaxi.foundation.YBaseAnimFragment
import com.cytavel.ytaxi.utils.OptionsPickerManager
import com.cytavel.ytaxi.utils.TimePickerManager
import com.cytavel.ytaxi.web.util.BitmapEncoder
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType

class CertificationPresenter(context: Context?, val view: CertificationContract.CertificationView):
        ErrorMessagePresenter(context, view),
        CertificationContract,
        OptionsPickerManager.OnOptionsSelectListener,
        TimePickerManager.OnTimeSelectListener{

    private val timePickerManager by lazy {
        TimePickerManager(context)
    }

    private val optionsPickerManager by lazy {
        OptionsPickerManager(context)
    }

    /**
     * Looked up by class name and cast. Because lazy defers the lookup to first use, a factory
     * returning another type throws ClassCastException only then.
     */
    private val dataSource by lazy {
        DataSourceFactory.getDataSource("com.cytavel.ytaxi.business.certification.YTaxiCertificationDataSource") as YTaxiCertificationDataSource
    }


    override fun onTimeSelect(time: String) {
        view.showSelectedTime(time)
    }

    /**
     * A null or empty path does nothing. The preview is shown before the upload starts, and the
     * same decoded bitmap is encoded and sent; decodeFile returns null for a file it cannot
     * decode.
     */
    fun onImageSelected(path: String?, id: Int?, type: Int) {
        if(!TextUtils.isEmpty(path)) {
            val bitmap = BitmapFactory.decodeFile(path)
            view.showPreview(id, bitmap)
            //上传照片
            val bitmapCode = BitmapEncoder.encode(bitmap)
            uploadAndRecognize(bitmapCode, id, type)
        }
    }

    /**
     * id and type travel through both requests. id picks the view slot and the model field, while
     * type decides whether OCR runs and which fields it must return. A null upload result makes no
     * view call.
     */
    private fun uploadAndRecognize(image: String, id: Int?, type: Int) {
        view.showUploadProgress(id)
        val request = dataSource.uploadImage(image)
                .onSuccess {
                    it?.let {
                        //cache url
                        applyUploadedUrl(id, it.url)
                        // Types 8 and 9 stop here with the URL already cached, so their only view
                        // outcome is showFieldError.
                        if(type == 8 || type == 9) {
                            //这两种类型只上传,不做ocr识别
                            view.showFieldError(id)
                        }else {
                            recognizeOcr(id, it, type)
                        }

                    }

                }.onFailed { _, message ->
                    view.showMessage(message)
                    // On upload failure nothing is written to the model, so the slot keeps any URL
                    // from an earlier upload.
                    view.showUploadFailure(id)
                }
        request.execute(context)
    }

    private fun recognizeOcr(id: Int?, model: GetOCRUrlModel, type: Int) {
        view.showOcrProgress(id)
        val request = dataSource.getOCRResult(model.imgKey, model.url, type)
                .onSuccess {
                    it?.let {
                        //按证件类型检查识别结果
                        when (type) {
                            1 -> {
                                if(TextUtils.isEmpty(it.number) || TextUtils.isEmpty(it.name)) {
                                    view.showFieldError(id)
                                }else {
                                    view.showOcrResult(id, it)
                                }

                            }
                            2 -> {
                                if(TextUtils.isEmpty(it.startDate) || TextUtils.isEmpty(it.endDate)) {
                                    view.showFieldError(id)
                                }else {
                                    view.showOcrResult(id, it)
                                }

                            }
                            3 -> {
                                if(TextUtils.isEmpty(it.validStartDate) || TextUtils.isEmpty(it.validEndDate)) {
                                    view.showFieldError(id)
                                }else {
                                    view.showOcrResult(id, it)
                                }

                            }
                            5 -> {
                                if(TextUtils.isEmpty(it.plateNum)) {
                                    view.showFieldError(id)
                                }else {
                                    view.showOcrResult(id, it)
                                }

                            }
                            7 -> {
                                if(TextUtils.isEmpty(it.num)) {
                                    view.showFieldError(id)
                                }else {
                                    view.showOcrResult(id, it)
                                }

                            }
                            else -> {
                                view.showFieldError(id)
                            }
                        }

                    }

                }.onFailed { _, message ->
                    view.showMessage(message)
                    view.showFieldError(id)
                }
        request.execute(context)
    }

    /**
     * A null singleton, or an id outside 1000, 1001 and 1003 to 1007 (null included), leaves the
     * model unchanged. For example, id 1006 sets drivingLicUrl to the uploaded link.
     */
    private fun applyUploadedUrl(id: Int?, link: String) {
        val model = DriverAuthInfoModel.getInstance()
        model?.apply {
            //根据图片位置保存上传后的url
            when(id) {
                1000 -> idCardFaceUrl = link
                1001 -> idCardBackUrl = link
                1003 -> driverLicUrl = link
                1004 -> qualCertUrl = link
                1005 -> supervisoryCardUrl = link
                1006 -> drivingLicUrl = link
                1007 -> vehicleUrl = link
            }
        }
    }

    /**
     * Opens the gallery for one compressed image, with no camera and no GIFs. The chosen file
     * comes back to the fragment's result handling under request code 188, which must match there.
     */
    fun openImagePicker(baseFragment: YBaseAnimFragment) {
        PictureSelector.create(baseFragment)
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
                .forResult(188)
    }

    /**
     * The listener is set on every call, so the choice reaches onOptionsSelect and then the view.
     */
    fun showOptionsPicker(list: ArrayList<String>, title: String) {
        optionsPickerManager.setListener(this)
        optionsPickerManager.showOptionsWithTitle(list, title)
    }

    override fun onOptionsSelect(option: String) {
        view.showSelectedOption(option)
    }

    fun showTimePicker() {
        timePickerManager.setListener(this)
        timePickerManager.show()
    }

    /**
     * Sends whatever the singleton holds at this point, including URLs cached by earlier uploads.
     * Success clears it with reset so a new application starts empty, while failure keeps it for a
     * retry. A null singleton sends nothing.
     */
    fun submitDriverAuthInfo() {
        val detail = DriverAuthInfoModel.getInstance()
        detail?.let {
            val request = dataSource.uploadDriverAuthInfo(it)
                    .onSuccess {
                        DriverAuthInfoModel.reset()
                        view.onSubmitSuccess()
                    }.onFailed { _, message ->
                        view.showMessage(message)
                    }
            request.execute(context)
        }
    }
}
