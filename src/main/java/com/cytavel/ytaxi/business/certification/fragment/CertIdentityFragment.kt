/*
 * Runs the identity step of driver certification. The user photographs or picks the front and back
 * of an ID card, each image goes to CertificationPresenter, and the presenter reports progress,
 * OCR results or failures back through the view callbacks. Front results fill the name and card
 * number and set isAdult; back results fill the validity dates and set isCardValid. Manual edits
 * and date picks recompute the same flags, and updateNextButton runs after each change so the next
 * step is enabled only when all conditions hold. The next step saves the values into
 * DriverAuthInfoModel and asks CertificationActivity to show CertEmployFragment with a bundle.
 */
package com.cytavel.ytaxi.business.certification.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.cytavel.corebundle.cache.UserDataCache
import com.cytavel.ytaxi.R
import com.cytavel.ytaxi.business.certification.activity.CertificationActivity
import com.cytavel.ytaxi.business.certification.dialog.PhotoDialog
import com.cytavel.ytaxi.business.certification.model.DriverAuthInfoModel
import com.cytavel.ytaxi.business.certification.model.GetOCRDataModel
import com.cytavel.ytaxi.business.certification.presenter.CertificationContract
import com.cytavel.ytaxi.business.certification.presenter.CertificationPresenter
import com.cytavel.ytaxi.foundation.YBaseAnimFragment
import com.cytavel.ytaxi.utils.DateUtils
import com.cytavel.ytaxi.utils.IdCardUtils
import com.cytavel.ytaxi.utils.StringToIntParser
import com.cytavel.ytaxi.web.business.driverauth.CaptureActivity
import com.cytavel.ytaxi.widget.ImageText
import com.cytavel.ytaxi.widget.NewTextWatcher
import com.cytavel.ytaxi.widget.PhotoHelpView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig

/**
 * 司机身份认证
 */
class CertIdentityFragment : YBaseAnimFragment(), CertificationContract.CertificationView {
    /**
     * True only after the current card number gets a toInteger result of 0 and then passes
     * IdCardUtils.isAdult. It is set by front OCR and by edits to the card number field, and
     * cleared when front recognition fails.
     */
    private var isAdult = false
    /**
     * True only while the shown end date is not expired according to IdCardUtils.isExpired. It is
     * set by back OCR and by accepted end-date picks, and cleared when back recognition fails or
     * the back photo is cleared.
     */
    private var isCardValid = false
    /**
     * Holds the side chosen for the album path, because the album result arrives under
     * PictureConfig.CHOOSE_REQUEST rather than under the side's own request code.
     */
    private var photoSide = CARD_FRONT
    /**
     * Routes the next showSelectedTime result to the begin or end field; a click listener sets it
     * just before the presenter opens the picker.
     */
    private var dateField = DATE_FIELD_BEGIN
    /**
     * This default is overwritten from the fragment arguments in setupTaxiContainers.
     */
    private var authType = AUTH_TYPE_HAS_TAXI

    /**
     * The presenter is built on first use, so context is read at that moment; the fragment passes
     * itself as the view that receives the presenter's callbacks.
     */
    val certPresenter by lazy { CertificationPresenter(context, this) }

    override fun getLayoutId() = R.layout.fragment_identity

    /**
     * Puts the bitmap in the image view for the given side and shows that side's clear/retake
     * helper; null or unknown sides change nothing.
     */
    override fun showPreview(
            side: Int?,
            bitmap: Bitmap?
    ) {
        when (side) {
            CARD_FRONT -> {
                requireView().findViewById<ImageView>(R.id.ivCardFront)?.setImageBitmap(bitmap)
                requireView().findViewById<PhotoHelpView>(R.id.frontAgainPhoto).visibility = View.VISIBLE
            }
            CARD_BACK -> {
                requireView().findViewById<ImageView>(R.id.ivCardBack)?.setImageBitmap(bitmap)
                requireView().findViewById<PhotoHelpView>(R.id.backAgainPhoto).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Writes a picked date into the field named by dateField only after checking it against the
     * other field. Example: with end 2030-01-01, picking begin 2031-05-01 shows the
     * begin-after-end toast and leaves the field unchanged.
     */
    override fun showSelectedTime(time: String) {
        var errorMsg: String? = null

        when(dateField) {
            DATE_FIELD_BEGIN -> {
                val selectDate = DateUtils.parseDate(time, DATE_FORMAT)
                val endDate = DateUtils.parseDate(
                    requireView().findViewById<TextView>(R.id.tvCardEndTime).text.toString(), DATE_FORMAT)
                // The begin date is tested first against the end date, then against the current
                // time, and it is written only when both tests pass; begin changes never touch
                // isCardValid or the button.
                if (DateUtils.isAfter(selectDate, endDate)) {
                    errorMsg = "起始时间不能大于截止时间"
                } else if (DateUtils.isAfter(selectDate, System.currentTimeMillis())) {
                    errorMsg = "起始时间不能大于当前时间"
                } else {
                    requireView().findViewById<TextView>(R.id.tvCardBeginTime).text = time
                }
            }

            DATE_FIELD_END -> {
                val startDate = DateUtils.parseDate(
                    requireView().findViewById<TextView>(R.id.tvCardBeginTime).text.toString(), DATE_FORMAT)
                val selectDate = DateUtils.parseDate(time, DATE_FORMAT)
                // An end date earlier than the start is rejected with a toast; otherwise it is
                // written and its expiry sets isCardValid.
                if (DateUtils.isAfter(startDate, selectDate)) {
                    errorMsg = "截止时间不能小于起始时间"
                } else {
                    requireView().findViewById<TextView>(R.id.tvCardEndTime).text = time
                    if (IdCardUtils.isExpired(DateUtils.parseDate(time, DATE_FORMAT))) {
                        requireView().findViewById<ImageText>(R.id.overIdCardEndTime).visibility = View.VISIBLE
                        isCardValid = false
                    } else {
                        requireView().findViewById<ImageText>(R.id.overIdCardEndTime).visibility = View.GONE
                        isCardValid = true
                    }
                    updateNextButton()
                    // Returning here skips the toast block, since an accepted end date leaves
                    // errorMsg null anyway and the button has just been refreshed.
                    return
                }
            }
        }

        // Only a rejected date reaches the toast; an accepted begin date falls through with
        // errorMsg still null.
        errorMsg?.run {
            makeToast(this)
        }
    }

    override fun showSelectedOption(type: String) {
        // no-op
    }

    /**
     * The status text stays visible until hideStatus runs from an OCR result, a field error or an
     * upload failure.
     */
    override fun showUploadProgress(side: Int?) {
        setStatusText(side, "图片上传中...")
    }

    override fun showOcrProgress(side: Int?) {
        setStatusText(side, "信息识别中...")
    }

    override fun showOcrResult(
            side: Int?,
            bean: GetOCRDataModel
    ) {
        // The status is hidden before the side's results are shown, so the progress text never
        // sits next to a finished result.
        hideStatus(side)
        when(side) {
            CARD_FRONT -> {
                //正面照片识别成功,显示姓名和身份证
                requireView().findViewById<ImageText>(R.id.frontImageText).visibility = View.VISIBLE
                requireView().findViewById<ImageText>(R.id.frontImageText).setText(R.string.ytaxi_identify_success)
                requireView().findViewById<ImageText>(R.id.frontImageText).setTextColor(R.color.taxi_color_08BB5C)
                requireView().findViewById<ImageText>(R.id.frontImageText).setImage(R.drawable.icon_identify_success)
                requireView().findViewById<ImageText>(R.id.frontImageText)
                        .setBackgroundResource(R.drawable.ytaxi_identify_success_bg)
                requireView().findViewById<ImageText>(R.id.frontIdentifyRemind).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.frontIdentifyInfo).visibility = View.VISIBLE
                requireView().findViewById<EditText>(R.id.etDriverName).setText(bean.name)
                // Setting this text also fires the card number watcher from setupListeners, which
                // repeats the adult check and refreshes the button.
                requireView().findViewById<EditText>(R.id.etDriverCardNo).setText(bean.number)
                // A result of 0 means the number passed toInteger, so the age is checked next; any
                // other result indexes StringToIntParser.errorMessages to pick the text shown in
                // underAgeImageText, and isAdult stays false.
                val number = IdCardUtils.toInteger(bean.number)
                if(number == 0){
                    if(!IdCardUtils.isAdult(bean.number)){
                        requireView().findViewById<ImageText>(R.id.underAgeImageText).visibility = View.VISIBLE
                        requireView().findViewById<ImageText>(R.id.underAgeImageText)
                            .setText(R.string.ytaxi_under_age_18)
                        this.isAdult = false
                    }else{
                        requireView().findViewById<ImageText>(R.id.underAgeImageText).visibility = View.GONE
                        this.isAdult = true
                    }
                }else{
                    requireView().findViewById<ImageText>(R.id.underAgeImageText).visibility = View.VISIBLE
                    requireView().findViewById<ImageText>(R.id.underAgeImageText)
                        .setText(StringToIntParser.errorMessages()[number!!])
                    this.isAdult = false
                }

            }
            CARD_BACK -> {
                //反面照片识别成功,显示有效日期
                requireView().findViewById<ImageText>(R.id.backImageText).visibility = View.VISIBLE
                requireView().findViewById<ImageText>(R.id.backImageText).setText(R.string.ytaxi_identify_success)
                requireView().findViewById<ImageText>(R.id.backImageText).setTextColor(R.color.taxi_color_08BB5C)
                requireView().findViewById<ImageText>(R.id.backImageText).setImage(R.drawable.icon_identify_success)
                requireView().findViewById<ImageText>(R.id.backImageText)
                        .setBackgroundResource(R.drawable.ytaxi_identify_success_bg)
                requireView().findViewById<ImageText>(R.id.backIdentifyRemind).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.backIdentifyInfo).visibility = View.VISIBLE
                // The OCR start and end values are converted to Long and shown in yyyy-MM-dd, the
                // same format showSelectedTime later parses back from these views.
                requireView().findViewById<TextView>(R.id.tvCardBeginTime).text = DateUtils.formatDate(bean.startDate.toLong(), DATE_FORMAT)
                requireView().findViewById<TextView>(R.id.tvCardEndTime).text = DateUtils.formatDate(bean.endDate.toLong(), DATE_FORMAT)
                // The end date's expiry alone decides isCardValid here; the start date is only
                // displayed.
                if (!IdCardUtils.isExpired(bean.endDate.toLong())) {
                    requireView().findViewById<ImageText>(R.id.overIdCardEndTime).visibility = View.GONE
                    isCardValid = true
                } else {
                    requireView().findViewById<ImageText>(R.id.overIdCardEndTime).visibility = View.VISIBLE
                    isCardValid = false
                }
            }
        }
        // The button is refreshed after either side so a new result can enable or disable the next
        // step.
        updateNextButton()
    }

    /**
     * An upload failure only removes the status text; fields, flags and the preview stay as they
     * were.
     */
    override fun showUploadFailure(side: Int?) {
        hideStatus(side)
    }

    /**
     * Marks the given side as failed, hides its info rows and resets the flag that side controls,
     * then refreshes the button.
     */
    override fun showFieldError(
            side: Int?
    ) {
        hideStatus(side)
        when(side) {
            CARD_FRONT -> {
                requireView().findViewById<ImageText>(R.id.frontImageText).visibility = View.VISIBLE
                requireView().findViewById<ImageText>(R.id.frontImageText).setText(R.string.ytaxi_identify_failed)
                requireView().findViewById<ImageText>(R.id.frontImageText).setImageMargin(4)
                requireView().findViewById<ImageText>(R.id.frontImageText).setTextColor(R.color.driver_color_FF5600)
                requireView().findViewById<ImageText>(R.id.frontImageText).setImage(R.drawable.icon_identify_failed)
                requireView().findViewById<ImageText>(R.id.frontImageText)
                        .setBackgroundResource(R.drawable.ytaxi_identify_failed_bg)

                //正面识别失败,隐藏提示和信息栏,同时清空已填信息和禁用下一按钮
                requireView().findViewById<ImageText>(R.id.frontIdentifyRemind).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.frontIdentifyInfo).visibility = View.GONE
                // Emptying the name disables the next step, since updateNextButton requires
                // a non-empty name; the card number text is emptied as well.
                requireView().findViewById<EditText>(R.id.etDriverName).text.clear()
                requireView().findViewById<EditText>(R.id.etDriverCardNo).text.clear()
                // isAdult is cleared directly, so the flag is false even before the watcher reacts
                // to the emptied card number.
                isAdult = false
            }
            CARD_BACK -> {
                requireView().findViewById<ImageText>(R.id.backImageText).visibility = View.VISIBLE
                requireView().findViewById<ImageText>(R.id.backImageText).setText(R.string.ytaxi_identify_failed)
                requireView().findViewById<ImageText>(R.id.backImageText).setImageMargin(4)
                requireView().findViewById<ImageText>(R.id.backImageText).setTextColor(R.color.driver_color_FF5600)
                requireView().findViewById<ImageText>(R.id.backImageText).setImage(R.drawable.icon_identify_failed)
                requireView().findViewById<ImageText>(R.id.backImageText)
                        .setBackgroundResource(R.drawable.ytaxi_identify_failed_bg)

                //反面识别失败,隐藏提示和信息栏,同时禁用下一按钮
                requireView().findViewById<ImageText>(R.id.backIdentifyRemind).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.backIdentifyInfo).visibility = View.GONE
                // A failed back side blocks the next step until a valid end date is shown again.
                isCardValid = false
            }
        }

        updateNextButton()
    }

    override fun onSubmitSuccess() {
    }

    /**
     * The front side writes to identifyStatusTv and the back side to nationalStatusTv; other sides
     * are ignored.
     */
    private fun setStatusText(side: Int?, status: String) {
        when (side) {
            CARD_FRONT -> {
                requireView().findViewById<TextView>(R.id.identifyStatusTv).text = status
                requireView().findViewById<TextView>(R.id.identifyStatusTv).visibility = View.VISIBLE
            }
            CARD_BACK -> {
                requireView().findViewById<TextView>(R.id.nationalStatusTv).text = status
                requireView().findViewById<TextView>(R.id.nationalStatusTv).visibility = View.VISIBLE
            }
        }
    }

    private fun hideStatus(side: Int?) {
        when (side) {
            CARD_FRONT -> {
                requireView().findViewById<TextView>(R.id.identifyStatusTv).visibility = View.GONE
            }
            CARD_BACK -> {
                requireView().findViewById<TextView>(R.id.nationalStatusTv).visibility = View.GONE
            }
        }
    }

    /**
     * Reads the auth type from the AUTH_TAG argument and shows the matching container; values
     * other than the two constants leave both containers as laid out.
     */
    private fun setupTaxiContainers() {
        authType = (arguments?.get(AUTH_TAG)) as Int
        when (authType) {
            AUTH_TYPE_NO_TAXI -> {
                requireView().findViewById<RelativeLayout>(R.id.noTaxiContainer).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.hasTaxiContainer).visibility = View.GONE
            }
            AUTH_TYPE_HAS_TAXI -> {
                requireView().findViewById<RelativeLayout>(R.id.noTaxiContainer).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.hasTaxiContainer).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Wires photo taps, date pickers, clear/retake helpers, the two text watchers and the next
     * button; it needs the view, so it runs from onViewCreated.
     */
    private fun setupListeners() {
        requireView().findViewById<ImageView>(R.id.ivCardFront).setOnClickListener {
            showPhotoDialog(CARD_FRONT)
        }
        requireView().findViewById<ImageView>(R.id.ivCardBack).setOnClickListener {
            showPhotoDialog(CARD_BACK)
        }
        // dateField must be set before the picker opens because the picked value comes back later
        // through showSelectedTime.
        requireView().findViewById<TextView>(R.id.tvCardBeginTime).setOnClickListener {
            dateField = DATE_FIELD_BEGIN
            certPresenter.showTimePicker()
        }
        requireView().findViewById<TextView>(R.id.tvCardEndTime).setOnClickListener {
            dateField = DATE_FIELD_END
            certPresenter.showTimePicker()
        }
        requireView().findViewById<PhotoHelpView>(R.id.frontAgainPhoto)
                .setPhotoHelpViewClick(object : PhotoHelpView.PhotoHelpViewClickListener {
                    // Undoes the front result and restores the placeholder image; the emptied name
                    // alone is enough to keep the next step disabled.
                    override fun clearListener() {
                        requireView().findViewById<PhotoHelpView>(R.id.frontAgainPhoto).visibility = View.GONE
                        //清除正面图片后,隐藏提示和信息栏,同时清空已填信息和禁用下一按钮
                        requireView().findViewById<ImageText>(R.id.frontImageText).visibility = View.GONE
                        requireView().findViewById<ImageText>(R.id.frontIdentifyRemind).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.frontIdentifyInfo).visibility = View.GONE
                        requireView().findViewById<EditText>(R.id.etDriverName).text.clear()
                        requireView().findViewById<EditText>(R.id.etDriverCardNo).text.clear()
                        updateNextButton()
                        requireView().findViewById<ImageView>(R.id.ivCardFront)
                                .setImageResource(R.drawable.icon_certification_front)
                    }

                    // Retake reopens the camera/album chooser for the same side.
                    override fun remakeListener() {
                        showPhotoDialog(CARD_FRONT)
                    }
                })
        requireView().findViewById<PhotoHelpView>(R.id.backAgainPhoto)
                .setPhotoHelpViewClick(object : PhotoHelpView.PhotoHelpViewClickListener {
                    override fun clearListener() {
                        requireView().findViewById<PhotoHelpView>(R.id.backAgainPhoto).visibility = View.GONE
                        //清除反面图片,隐藏提示和信息栏
                        requireView().findViewById<ImageText>(R.id.backImageText).visibility = View.GONE
                        requireView().findViewById<ImageText>(R.id.backIdentifyRemind).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.backIdentifyInfo).visibility = View.GONE
                        // Clearing the back photo empties both dates and blocks the next step
                        // until a new end date is accepted.
                        requireView().findViewById<TextView>(R.id.tvCardBeginTime).text = ""
                        requireView().findViewById<TextView>(R.id.tvCardEndTime).text = ""
                        isCardValid = false
                        updateNextButton()
                        requireView().findViewById<ImageView>(R.id.ivCardBack)
                                .setImageResource(R.drawable.icon_certification_back)
                    }

                    override fun remakeListener() {
                        showPhotoDialog(CARD_BACK)
                    }
                })
        // The name watcher only refreshes the button, because a non-empty name is one of its three
        // conditions.
        requireView().findViewById<EditText>(R.id.etDriverName).addTextChangedListener(object : NewTextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateNextButton()
            }
        })
        // Runs the same number check as front OCR on every edit, so a typed correction can turn
        // isAdult on or off.
        requireView().findViewById<EditText>(R.id.etDriverCardNo).addTextChangedListener(object : NewTextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val number = IdCardUtils.toInteger(s.toString())
                if(number == 0){
                    if(!IdCardUtils.isAdult(s.toString())){
                        requireView().findViewById<ImageText>(R.id.underAgeImageText).visibility = View.VISIBLE
                        requireView().findViewById<ImageText>(R.id.underAgeImageText)
                            .setText(R.string.ytaxi_under_age_18)
                        this@CertIdentityFragment.isAdult = false
                    }else{
                        requireView().findViewById<ImageText>(R.id.underAgeImageText).visibility = View.GONE
                        this@CertIdentityFragment.isAdult = true
                    }
                }else{
                    requireView().findViewById<ImageText>(R.id.underAgeImageText).visibility = View.VISIBLE
                    requireView().findViewById<ImageText>(R.id.underAgeImageText)
                        .setText(StringToIntParser.errorMessages()[number!!])
                    this@CertIdentityFragment.isAdult = false
                }
                updateNextButton()
            }
        })
        // Saves before navigating, so the shared model holds the raw field text while the bundle
        // gets trimmed name and card number along with authType.
        requireView().findViewById<TextView>(R.id.btnNextStep).setOnClickListener {
            //保存相应信息之后跳转到下一页
            saveAuthInfo()
            val bundle = Bundle()
            bundle.putInt(AUTH_TAG, authType)
            bundle.putString(DRIVER_NAME, requireView().findViewById<EditText>(R.id.etDriverName).text.trim().toString())
            bundle.putString(DRIVER_ID_CARD, requireView().findViewById<EditText>(R.id.etDriverCardNo).text.trim().toString())
            (requireActivity() as CertificationActivity).switchFragment(bundle,
                    CertEmployFragment::class.java, EMPLOY_FRAGMENT_TAG)
        }
    }

    /**
     * Enabled only when the name is non-empty, isAdult is true and isCardValid is true. Example: a
     * filled name and an adult number with an expired end date leave the button disabled.
     */
    private fun updateNextButton() {
        requireView().findViewById<TextView>(R.id.btnNextStep).isEnabled = !TextUtils.isEmpty(
            requireView().findViewById<EditText>(R.id.etDriverName).text.toString())
                && isAdult && isCardValid
    }

    /**
     * Copies the auth type, the cached user's mobile, and the four fields as shown into the shared
     * DriverAuthInfoModel instance; a null instance skips the save while navigation still goes
     * ahead.
     */
    private fun saveAuthInfo() {
        DriverAuthInfoModel.getInstance()?.run {
            this.applyType = authType
            this.mobile = UserDataCache.getUserData().mobile
            this.idCardName = requireView().findViewById<EditText>(R.id.etDriverName).text.toString()
            this.idCardNum = requireView().findViewById<EditText>(R.id.etDriverCardNo).text.toString()
            this.idCardStartDate = requireView().findViewById<TextView>(R.id.tvCardBeginTime).text.toString()
            this.idCardEndDate = requireView().findViewById<TextView>(R.id.tvCardEndTime).text.toString()
        }
    }

    /**
     * The camera path passes side on as the request code, while the album path stores photoSide
     * first because the picker answers with its own request code.
     */
    private fun showPhotoDialog(side: Int) {
        val dialog = PhotoDialog(context!!)

        dialog.findViewById<TextView>(R.id.takePhoto)!!.setOnClickListener {
            startCaptureActivity(side)
            dialog.dismiss()
        }

        dialog.findViewById<TextView>(R.id.takeAlbum)!!.setOnClickListener {
            photoSide = side
            certPresenter.openImagePicker(this)
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * Using the side as the request code lets onActivityResult route the captured image; the
     * params string is passed through unchanged.
     */
    private fun startCaptureActivity(side: Int) {
        val intent = Intent(context, CaptureActivity::class.java)
        intent.putExtra("params", "{\"type\":1}")
        startActivityForResult(intent, side)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        setupTaxiContainers()
        setupListeners()
    }

    /**
     * Only a RESULT_OK result with data is handled. Camera results read the path extra, and every
     * route sends 1 for the front side and 2 for the back side as the last argument.
     */
    override fun onActivityResult(
            requestCode: Int,
            resultCode: Int,
            data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && null != data) {
            when (requestCode) {
                CARD_FRONT -> {
                    val path = data.getStringExtra("path")
                    certPresenter.onImageSelected(path, requestCode, 1)
                }
                CARD_BACK   -> {
                    val path = data.getStringExtra("path")
                    certPresenter.onImageSelected(path, requestCode, 2)
                }
                PictureConfig.CHOOSE_REQUEST -> {
                    val medias = PictureSelector.obtainMultipleResult(data)
                    // An empty or null selection is ignored and leaves the previous image in
                    // place.
                    if (medias.isNullOrEmpty()) return
                    val media = medias[0]
                    // The compressed path is used when the picker compressed the media; otherwise
                    // the original path is used.
                    val picPath = when {
                        media.isCompressed -> media.compressPath
                        else -> media.path
                    }
                    // photoSide, saved in showPhotoDialog, tells which card side the album pick
                    // belongs to.
                    when (photoSide) {
                        CARD_FRONT -> {
                            certPresenter.onImageSelected(picPath, photoSide, 1)
                        }
                        CARD_BACK         -> {
                            certPresenter.onImageSelected(picPath, photoSide, 2)
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Bundle keys read by the next fragment for the trimmed name and card number.
         */
        private const val DRIVER_NAME = "DRIVER_NAME"
        private const val DRIVER_ID_CARD = "DRIVER_ID_CARD"
        /**
         * The same key is used to read the incoming arguments and to forward authType to the next
         * fragment.
         */
        private const val AUTH_TAG = "AUTH_TYPE"
        private const val EMPLOY_FRAGMENT_TAG = "EMPLOY_FRAGMENT_TAG"

        // request codes for the front and back photo of the ID card
        private const val CARD_FRONT = 1000
        private const val CARD_BACK = 1001

        /**
         * Values expected in the AUTH_TAG argument; each one selects which taxi container
         * setupTaxiContainers shows.
         */
        private const val AUTH_TYPE_NO_TAXI = 1
        private const val AUTH_TYPE_HAS_TAXI = 2

        // which date field the time picker is filling
        private const val DATE_FIELD_BEGIN = 17
        private const val DATE_FIELD_END = 18

        /**
         * Format used both to display dates and to parse them back from the text views, so every
         * date written into those views must follow it.
         */
        private const val DATE_FORMAT = "yyyy-MM-dd"
    }
}
