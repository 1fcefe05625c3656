/*
 * Runs a vehicle certification form. initViews loads colour and brand lists, wires the two
 * document images, the text fields and the pickers, and re-checks the submit button after every
 * change. An image of either document comes from the camera (CaptureActivity) or the album picker
 * and is handed to CertificationPresenter with a request code. The presenter reports progress, the
 * preview, failure or the OCR result through the CertificationView overrides, keyed by that same
 * code. Those overrides fill the fields and match flags. Submitting copies the fields into the
 * shared DriverAuthInfoModel before calling the presenter.
 */
package com.cytavel.ytaxi.business.certification.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.cytavel.corebundle.datasource.DataSourceFactory
import com.cytavel.ytaxi.R
import com.cytavel.ytaxi.business.certification.YTaxiCertificationDataSource
import com.cytavel.ytaxi.business.certification.activity.CertificationResultActivity
import com.cytavel.ytaxi.business.certification.dialog.CarBrandDialog
import com.cytavel.ytaxi.business.certification.dialog.PhotoDialog
import com.cytavel.ytaxi.business.certification.model.DriverAuthInfoModel
import com.cytavel.ytaxi.business.certification.model.GetOCRDataModel
import com.cytavel.ytaxi.business.certification.presenter.CertificationContract
import com.cytavel.ytaxi.business.certification.presenter.CertificationPresenter
import com.cytavel.ytaxi.foundation.YBaseAnimFragment
import com.cytavel.ytaxi.utils.DateUtils
import com.cytavel.ytaxi.web.business.driverauth.CaptureActivity
import com.cytavel.ytaxi.widget.NewTextWatcher
import com.cytavel.ytaxi.widget.PhotoHelpView
import com.luck.picture.lib.PictureSelector
import kotlinx.android.synthetic.main.ytaxi_fragment_taxi.*

class CertTaxiFragment : YBaseAnimFragment(),
    CertificationContract.CertificationView {

    // Plate number read from the "CAR_NUM" argument in initViews and again in resumePresenter.
    // Both entered numbers are compared to it with exact string equality.
    private var carNum = ""

    // Match flags read by isCanSave. Text watchers, OCR results and resumePresenter set them, and
    // each document's clear listener resets its own flag to false.
    private var carNumMatched = false
    private var taxiNumMatched = false
    // Remembers which document the album picker was opened for. The picker's result arrives under
    // REQUEST_PICTURE_CHOOSE, so onActivityResult reads this to route it.
    private var requestType = REQUEST_CODE_REGISTER
    // Filled from the data source lists. A duplicate name appears twice in the list, but the map
    // keeps only the type of its last occurrence.
    private var colorNames = arrayListOf<String>()
    private var brandNames = arrayListOf<String>()
    private var colorTypes = hashMapOf<String, Int>()
    private var brandTypes = hashMapOf<String, Int>()

    // -1 means nothing chosen yet, and isCanSave treats only -1 as unset. A name missing from its
    // map makes the lookup yield null instead.
    private var colorId: Int? = -1
    private var brandId: Int? = -1

    // Set from the OCR result of the REQUEST_CODE_REGISTER document. fillDriverAuthInfo parses it
    // with toLong() and formats it, and only when it is non-empty.
    private var issueDate = ""


    // Looked up by class-name string and cast. The first access, in initViews, creates it.
    private val dataSource by lazy {
        DataSourceFactory.getDataSource("com.cytavel.ytaxi.business.certification.YTaxiCertificationDataSource") as YTaxiCertificationDataSource
    }
    // Lazily built with this fragment as its view, so the CertificationView overrides below are
    // how its results reach the screen.
    val certPresenter: CertificationPresenter by lazy {
        CertificationPresenter(
            context,
            this
        )
    }

    // The two request codes also serve as document keys. They are passed to the presenter and
    // matched again in every when block below.
    companion object {
        const val REQUEST_CODE_REGISTER = 1006
        const val REQUEST_CODE_CAR_IDENTITY = 1007
        const val REQUEST_PICTURE_CHOOSE = 188

    }

    // Layout whose synthetic view references (ivRunCard, etCarNum and so on) the rest of the class
    // uses.
    override fun getLayoutId(): Int {
        return R.layout.ytaxi_fragment_taxi
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)
        carNum = arguments?.getString("CAR_NUM").toString()
        // On failure only a toast is shown and the list stays empty. The brand and colour taps
        // then do nothing because of their size checks.
        dataSource.getColorList().onSuccess { list ->
            if (list != null) {
                for (bean in list) {
                    colorNames.add(bean.name)
                    colorTypes[bean.name]=bean.type
                }
            }
        }.onFailed { code, message ->
            makeToast(message)
        }
            .execute(context!!)

        dataSource.getBrandList().onSuccess { list ->
            if (list != null) {
                for (bean in list) {
                    brandNames.add(bean.name)
                    brandTypes[bean.name]=bean.type
                }
            }

        }.onFailed { code, message ->
            makeToast(message)
        }
            .execute(context!!)

        //行驶证参照
        ivRunCard.setOnClickListener {
            // The one-argument call uses the default capture type 1. The car document passes 5
            // explicitly.
            showPhotoDialog(REQUEST_CODE_REGISTER)
        }
        ivCarCard.setOnClickListener {
            showPhotoDialog(REQUEST_CODE_CAR_IDENTITY, 5)
        }
        //行驶证参照开始
        hasRunCardContainer.setPhotoHelpViewClick(object : PhotoHelpView.PhotoHelpViewClickListener {
            // Hides the result views, resets the match flag and restores the placeholder image.
            // The text fields keep their contents.
            override fun clearListener() {
                hasRunCardContainer.visibility = View.GONE
                runCardImageText.visibility = View.GONE
                runCardInfo.visibility = View.GONE
                runCardRemind.visibility = View.GONE
                carNumMatched = false
                ivRunCard.setImageResource(R.drawable.icon_certification_run)
            }

            override fun remakeListener() {
                showPhotoDialog(REQUEST_CODE_REGISTER)
            }
        })
        hasCarContainer.setPhotoHelpViewClick(object : PhotoHelpView.PhotoHelpViewClickListener {
            override fun clearListener() {
                hasCarContainer.visibility = View.GONE
                carImageText.visibility = View.GONE
                carIdentifyInfo.visibility = View.GONE
                carIdentifyRemind.visibility = View.GONE
                taxiNumMatched = false
                ivCarCard.setImageResource(R.drawable.icon_certification_car)
            }

            override fun remakeListener() {
                showPhotoDialog(REQUEST_CODE_CAR_IDENTITY, 5)
            }
        })
        //行驶证参照结束
        //注册日期参照开始
        tvRunRegisterTime.setOnClickListener {
            certPresenter.showTimePicker()
        }
        //注册日期参照结束
        //车牌号对比开始
        etCarNum.addTextChangedListener(object : NewTextWatcher {
            // Exact comparison, case and spacing included. With carNum "A123", typing "a123" shows
            // diffCarNum and leaves carNumMatched false.
            override fun afterTextChanged(s: Editable?) {
                if (s.toString() == carNum) {
                    diffCarNum.visibility = View.GONE
                    carNumMatched = true
                } else {
                    diffCarNum.visibility = View.VISIBLE
                    carNumMatched = false
                }
                // Every watcher ends with isCanSave, so the button follows each keystroke.
                isCanSave()
            }
        })
        //车牌号对比结束
        //许可证号对比开始
        etTaxiNum.addTextChangedListener(object : NewTextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s.toString() == carNum) {
                    diffTaxiNum.visibility = View.GONE
                    taxiNumMatched = true
                } else {
                    diffTaxiNum.visibility = View.VISIBLE
                    taxiNumMatched = false
                }
                isCanSave()
            }
        })
        //许可证号对比结束

        etRunCardOwner.addTextChangedListener(object : NewTextWatcher {
            // These three fields only need to be non-empty, so their watchers just re-check the
            // button.
            override fun afterTextChanged(s: Editable?) {
                isCanSave()
            }
        })
        etCarIdentify.addTextChangedListener(object : NewTextWatcher {
            override fun afterTextChanged(s: Editable?) {
                isCanSave()
            }
        })
        etEngineNum.addTextChangedListener(object : NewTextWatcher {
            override fun afterTextChanged(s: Editable?) {
                isCanSave()
            }
        })
        // Does nothing until getBrandList has succeeded and filled brandNames.
        tvCarBrand.setOnClickListener {
            if (brandNames.size > 0) {
                val carBrandDialog = CarBrandDialog(context!!)
                carBrandDialog.setBrandList(brandNames)
                carBrandDialog.setOnBrandSelectedListener(object : CarBrandDialog.OnBrandSelectedListener {
                    override fun onBrandSelected(brand: String) {
                        tvCarBrand.text = brand
                        // Looks up the id by the chosen name. A name absent from brandTypes gives
                        // null.
                        brandId=brandTypes[brand]
                        isCanSave()
                    }
                })
                carBrandDialog.show()
            }
        }
        //车身颜色选择
        tvCarColor.setOnClickListener {
            if (colorNames.size > 0) {
                // The chosen name comes back through showSelectedOption, which stores it together
                // with its colorId.
                certPresenter.showOptionsPicker(colorNames, resources.getString(R.string.ytaxi_car_color))
            }
        }
        //提交审核
        btnCertification.setOnClickListener {
            // The form is copied into the shared model first, then the presenter is asked to
            // submit.
            fillDriverAuthInfo()
            certPresenter.submitDriverAuthInfo()
        }
    }

    // Submit is enabled only when both numbers equal carNum, owner, VIN and engine number are
    // non-empty, a brand and colour are chosen, and the registration date label does not show
    // the choose placeholder.
    private fun isCanSave() {
        btnCertification.isEnabled =
            carNumMatched && taxiNumMatched && !TextUtils.isEmpty(etRunCardOwner.text.toString()) && !TextUtils.isEmpty(
                etCarIdentify.text.toString()
            ) && !TextUtils.isEmpty(etEngineNum.text.toString()) && brandId!=-1 && colorId!=-1 &&
                tvRunRegisterTime.text.toString() != resources.getString(R.string.ytaxi_please_choose)
    }

    // Writes nothing when getInstance() returns null. The register date is copied as the label
    // text, so it can still be the choose placeholder. The issue date is formatted as yyyy-MM-dd.
    private fun fillDriverAuthInfo() {
        val model = DriverAuthInfoModel.getInstance()
        if (model != null) {
            model.drivingLicPlateNum = etCarNum.text.toString()
            model.drivingLicOwner = etRunCardOwner.text.toString()
            model.drivingLicVin = etCarIdentify.text.toString()
            model.drivingLicEngineNum = etEngineNum.text.toString()
            model.drivingLicRegisterDate = tvRunRegisterTime.text.toString()
            if (!TextUtils.isEmpty(issueDate)) {
                model.drivingLicIssueDate = DateUtils.formatDate(issueDate.toLong(), "yyyy-MM-dd")
            }
            model.plateNum = etTaxiNum.text.toString()
            model.brand = brandId!!
            model.color = colorId!!
        }
    }

    // Re-reads carNum and repeats the watcher comparisons against the current field texts. This
    // keeps the flags, the diff labels and the button consistent after resuming.
    override fun resumePresenter() {
        super.resumePresenter()
        carNum = arguments?.getString("CAR_NUM").toString()
        if (etCarNum.text.toString() == carNum) {
            diffCarNum.visibility = View.GONE
            carNumMatched = true
        } else {
            diffCarNum.visibility = View.VISIBLE
            carNumMatched = false
        }

        if (etTaxiNum.text.toString() == carNum) {
            diffTaxiNum.visibility = View.GONE
            taxiNumMatched = true
        } else {
            diffTaxiNum.visibility = View.VISIBLE
            taxiNumMatched = false
        }
        isCanSave()
    }

    // The camera path sends requestCode straight to startActivityForResult. The album path stores
    // it in requestType, because the picker result comes back under REQUEST_PICTURE_CHOOSE. Each
    // choice dismisses the dialog after starting.
    private fun showPhotoDialog(requestCode: Int, type: Int = 1) {
        val dialog = PhotoDialog(context!!)
        dialog.findViewById<TextView>(R.id.takePhoto)!!.setOnClickListener {
            startCaptureActivity(requestCode, type)
            dialog.dismiss()
        }
        dialog.findViewById<TextView>(R.id.takeAlbum)!!.setOnClickListener {
            requestType = requestCode
            certPresenter.openImagePicker(this)
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun startCaptureActivity(requestCode: Int, type: Int) {
        val intent = Intent(context, CaptureActivity::class.java)
        // Builds the params as JSON text. For example, type 5 gives {"type":5}.
        intent.putExtra("params", "{\"type\":" + type + "}")
        startActivityForResult(intent, requestCode)
    }

    // Shows the status text on the label belonging to the document code. Codes other than the two
    // request codes are ignored.
    override fun showUploadProgress(type: Int?) {
        updateStatusText(type, "图片上传中...")
    }

    override fun showOcrProgress(type: Int?){
        updateStatusText(type, "信息识别中...")
    }

    // Shows the picked image and reveals the container whose clear and remake actions were wired
    // in initViews.
    override fun showPreview(type: Int?, bitmap: Bitmap?) {
        when (type) {
            REQUEST_CODE_REGISTER -> {
                ivRunCard?.setImageBitmap(bitmap)
                hasRunCardContainer.visibility = View.VISIBLE
            }
            REQUEST_CODE_CAR_IDENTITY -> {
                ivCarCard?.setImageBitmap(bitmap)
                hasCarContainer.visibility = View.VISIBLE
            }
        }
    }

    // Recognition failed, so the failed badge and the manual-entry rows are shown. Empty selectors
    // get the choose placeholder, which isCanSave counts as not chosen for the register date.
    override fun showFieldError(type: Int?) {
        hideStatusText(type)
        when (type) {
            REQUEST_CODE_REGISTER -> {
                runCardImageText.visibility = View.VISIBLE
                runCardImageText.setText(R.string.ytaxi_identify_failed)
                runCardImageText.setImageMargin(4)
                runCardImageText.setTextColor(R.color.driver_color_FF5600)
                runCardImageText.setImage(R.drawable.icon_identify_failed)
                runCardImageText.setBackgroundResource(R.drawable.ytaxi_identify_failed_bg)
                runCardRemind.visibility = View.VISIBLE
                runCardInfo.visibility = View.VISIBLE
                if (TextUtils.isEmpty(tvRunRegisterTime.getText())) {
                    tvRunRegisterTime.text = resources.getText(R.string.ytaxi_please_choose)
                }

            }
            REQUEST_CODE_CAR_IDENTITY -> {
                carImageText.visibility = View.VISIBLE
                carImageText.setText(R.string.ytaxi_identify_failed)
                carImageText.setImageMargin(4)
                carImageText.setTextColor(R.color.driver_color_FF5600)
                carImageText.setImage(R.drawable.icon_identify_failed)
                carImageText.setBackgroundResource(R.drawable.ytaxi_identify_failed_bg)
                carIdentifyInfo.visibility = View.VISIBLE
                carIdentifyRemind.visibility = View.VISIBLE
                if (TextUtils.isEmpty(tvCarBrand.getText())) {
                    tvCarBrand.text = resources.getText(R.string.ytaxi_please_choose)
                }
                if (TextUtils.isEmpty(tvCarColor.getText())) {
                    tvCarColor.text = resources.getText(R.string.ytaxi_please_choose)
                }


            }
        }
        isCanSave()
    }

    override fun showUploadFailure(type: Int?) {
        hideStatusText(type)
    }

    // Hides the status label, marks success and fills the fields of the matching document. The
    // setText calls also fire the text watchers, which recompute the flags and the button.
    override fun showOcrResult(type: Int?, bean: GetOCRDataModel) {
        hideStatusText(type)
        when (type) {
            REQUEST_CODE_REGISTER -> {
                issueDate = bean.issueDate
                runCardImageText.visibility = View.VISIBLE
                runCardImageText.setText(R.string.ytaxi_identify_success)
                runCardImageText.setTextColor(R.color.taxi_color_08BB5C)
                runCardImageText.setImage(R.drawable.icon_identify_success)
                runCardImageText.setBackgroundResource(R.drawable.ytaxi_identify_success_bg)
                runCardInfo.visibility = View.VISIBLE
                runCardRemind.visibility = View.VISIBLE
                // The block below sets carNumMatched from bean.plateNum directly. It reaches the
                // same result as the watcher that setText just fired.
                etCarNum.setText(bean.plateNum)
                if (bean.plateNum != carNum) {
                    diffCarNum.visibility = View.VISIBLE
                    carNumMatched = false
                } else {
                    diffCarNum.visibility = View.GONE
                    carNumMatched = true
                }
                etRunCardOwner.setText(bean.owner)
                etCarIdentify.setText(bean.vin)
                etEngineNum.setText(bean.engineNum)
                // A registerDate that is not numeric text leaves the choose placeholder.
                val registerTime = bean.registerDate?.toLongOrNull()
                tvRunRegisterTime.text = if (registerTime != null) {
                    DateUtils.formatDate(registerTime, "yyyy-MM-dd")
                } else {
                    resources.getText(R.string.ytaxi_please_choose)
                }
            }
            REQUEST_CODE_CAR_IDENTITY -> {
                carImageText.visibility = View.VISIBLE
                carImageText.setText(R.string.ytaxi_identify_success)
                carImageText.setImageMargin(4)
                carImageText.setTextColor(R.color.taxi_color_08BB5C)
                carImageText.setImage(R.drawable.icon_identify_success)
                carImageText.setBackgroundResource(R.drawable.ytaxi_identify_success_bg)
                carIdentifyInfo.visibility = View.VISIBLE
                carIdentifyRemind.visibility = View.VISIBLE
                // bean.num goes into etTaxiNum and is compared with carNum, the same rule the
                // watcher applies.
                etTaxiNum.setText(bean.num)
                if (bean.num != carNum) {
                    diffTaxiNum.visibility = View.VISIBLE
                    taxiNumMatched = false
                } else {
                    diffTaxiNum.visibility = View.GONE
                    taxiNumMatched = true
                }
            }
        }
        // Final re-check after all fields are filled, so the button reflects the complete OCR
        // result.
        isCanSave()
    }

    // Only REQUEST_CODE_REGISTER (identifyStatusTv) and REQUEST_CODE_CAR_IDENTITY
    // (nationalStatusTv) have a status label. Any other type does nothing.
    private fun updateStatusText(type: Int?, text: String?) {
        when (type) {
            REQUEST_CODE_REGISTER -> {
                identifyStatusTv.text = text
                identifyStatusTv.visibility=View.VISIBLE
            }
            REQUEST_CODE_CAR_IDENTITY -> {
                nationalStatusTv.text = text
                nationalStatusTv.visibility=View.VISIBLE
            }
        }
    }

    // Mirrors updateStatusText: it hides the label for the same code and ignores other codes.
    private fun hideStatusText(type: Int?){
        when (type) {
            REQUEST_CODE_REGISTER -> {
                identifyStatusTv.visibility=View.GONE
            }
            REQUEST_CODE_CAR_IDENTITY -> {
                nationalStatusTv.visibility=View.GONE
            }
        }
    }

    // Parses the picked yyyy-MM-dd text and rejects dates after now with a toast, keeping the
    // previous label. For example, picking tomorrow leaves the label unchanged. isCanSave runs in
    // both cases.
    override fun showSelectedTime(time: String) {
        if (DateUtils.isAfter(DateUtils.parseDate(time, "yyyy-MM-dd"), System.currentTimeMillis())) {
            makeToast("注册时间不能大于当前时间")
        } else {
            tvRunRegisterTime.text = time
        }
        isCanSave()
    }

    // Stores the colour name and its id from colorTypes. A name not in the map sets colorId to
    // null.
    override fun showSelectedOption(type: String) {
        tvCarColor.text = type
        colorId = colorTypes[type]
        isCanSave()
    }

    // Opens the result screen with authState 1 as JSON text, then finishes the hosting activity so
    // the form is closed.
    override fun onSubmitSuccess() {
        CertificationResultActivity.start(context!!, "{\"authState\":1}")
        requireActivity().finish()
    }

    // Cancelled results and results without data are ignored. The camera codes read the "path"
    // extra. The third argument pairs 5 with REQUEST_CODE_REGISTER and 7 with
    // REQUEST_CODE_CAR_IDENTITY, the same pairing the album branch uses.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                REQUEST_CODE_REGISTER -> {
                    val path = data.getStringExtra("path")
                    certPresenter.onImageSelected(path, requestCode, 5)
                }
                REQUEST_CODE_CAR_IDENTITY -> {
                    val path = data.getStringExtra("path")
                    certPresenter.onImageSelected(path, requestCode, 7)
                }
                REQUEST_PICTURE_CHOOSE -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    // A null or empty selection returns without contacting the presenter.
                    if (selectList == null || selectList.isEmpty()) {
                        return
                    }
                    // Only the first selected picture is used. Its compressed path is preferred
                    // when the picker compressed it.
                    val picture = selectList[0]
                    val path = if (picture.isCompressed) {
                        picture.compressPath
                    } else {
                        picture.path
                    }
                    // Routes by requestType, which showPhotoDialog set before opening the picker.
                    // Any other value sends nothing.
                    when (requestType) {
                        REQUEST_CODE_REGISTER -> certPresenter.onImageSelected(
                            path,
                            requestType,
                            5
                        )
                        REQUEST_CODE_CAR_IDENTITY -> certPresenter.onImageSelected(
                            path,
                            requestType,
                            7
                        )
                    }
                }
            }
        }
    }
}
