/*
 * Drives the certification step for the driver license, the qualification certificate and the
 * service card. Photos come from a capture screen or an album picker and go to
 * CertificationPresenter for upload and OCR. Results come back through the CertificationView
 * callbacks, which fill in fields and show or hide warning markers. Boolean flags, plus text
 * compared with the name and ID number passed in the arguments, decide in refreshSubmitButton
 * whether the next-step button is enabled, and every callback or watcher that changes them calls
 * it afterwards. The single date-picker callback and the album result both depend on
 * datePickTarget or pendingPhotoRequest being set before the picker opens.
 */
package com.cytavel.ytaxi.business.certification.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.cytavel.ytaxi.R
import com.cytavel.ytaxi.business.certification.activity.CertificationActivity
import com.cytavel.ytaxi.business.certification.activity.CertificationResultActivity
import com.cytavel.ytaxi.business.certification.dialog.PhotoDialog
import com.cytavel.ytaxi.business.certification.model.DriverAuthInfoModel
import com.cytavel.ytaxi.business.certification.model.GetOCRDataModel
import com.cytavel.ytaxi.business.certification.presenter.CertificationContract
import com.cytavel.ytaxi.business.certification.presenter.CertificationPresenter
import com.cytavel.ytaxi.foundation.YBaseAnimFragment
import com.cytavel.ytaxi.utils.DateUtils
import com.cytavel.ytaxi.utils.IdCardUtils
import com.cytavel.ytaxi.utils.InputValidator
import com.cytavel.ytaxi.web.business.driverauth.CaptureActivity
import com.cytavel.ytaxi.web.util.WebRouter
import com.cytavel.ytaxi.widget.ImageText
import com.cytavel.ytaxi.widget.NewTextWatcher
import com.cytavel.ytaxi.widget.PhotoHelpView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import kotlinx.android.synthetic.main.ytaxi_fragment_employ.*

/**
 * description：驾驶证及从业资格证信息页面
 */
class CertEmployFragment: YBaseAnimFragment(), CertificationContract.CertificationView {

    // Becomes true only when the permitted vehicle type from OCR is in certTypes, or when a type
    // is chosen in the options picker. Clearing the license photo resets it.
    private var vehicleTypeValid = false
    // True when today's date is not after the license validity end date, as judged in
    // showOcrResult or showSelectedTime.
    private var driverValidityOk = false
    // Follows IdCardUtils.isFirstCardOverThreeYears for the first issue date, from OCR or the
    // picker. A false value blocks the button in both auth types.
    private var firstCardDateOk = false
    // Only the qualification end-date picker sets this to true. OCR never touches it.
    private var employDateOk = false
    // Mirrors InputValidator.isValidPlateNumber for the service card plate field. Only the
    // has-taxi button rule checks it.
    private var serviceCardValid = false
    // Remembers which card the album picker was opened for, because the album result arrives under
    // PictureConfig.CHOOSE_REQUEST rather than the card's own request code. The camera path never
    // reads it.
    private var pendingPhotoRequest = REQ_PICK_DRIVER_LIC
    // Overwritten from the AUTH_TYPE argument in readArguments. Its value picks the layout, the
    // button rule, the clear behaviour of the qualification card and the next-step action.
    private var authType = AUTH_TYPE_HAS_TAXI
    // Reference values that OCR results and typed text are compared with. They are loaded from the
    // arguments in readArguments and again in resumePresenter.
    private var driverName = ""
    private var driverIdCard = ""
    // Each date field's click listener sets this just before calling showTimePicker.
    // showSelectedTime reads it back to route the single picker result to the right field.
    private var datePickTarget = PICK_FIRST_LICENSE

    // Constructed on first access through certPresenter, using the fragment's context at that
    // moment and this fragment as the view callback.
    private val presenterLazy = lazy {
        CertificationPresenter(context, this)
    }

    val certPresenter: CertificationPresenter
        get() = presenterLazy.value

    // The progress text appears only for the license and qualification request codes, as mapped in
    // showStatusText.
    override fun showUploadProgress(type: Int?) {
        showStatusText(type, "图片上传中...")
    }

    // Puts the uploaded bitmap into the matching card image and reveals that card's photo-help
    // container, whose remake and clear actions are wired in bindListeners. For the qualification
    // card it also hides the intro that inspect mode shows.
    override fun showPreview(type: Int?, bitmap: Bitmap?) {
        when (type) {
            REQ_PICK_DRIVER_LIC -> {
                requireView().findViewById<ImageView>(R.id.ivDriverCard)?.setImageBitmap(bitmap)
                val view = requireView().findViewById<View>(R.id.hasDriverCardContainer)
                view.visibility = View.VISIBLE
            }
            REQ_PICK_QUALIFICATION -> {
                requireView().findViewById<ImageView>(R.id.ivEmployCard)?.setImageBitmap(bitmap)
                val view = requireView().findViewById<View>(R.id.hasEmployCardContainer)
                view.visibility = View.VISIBLE
                val intro = requireView().findViewById<ViewGroup>(R.id.noEmployIntro)
                intro.visibility = View.GONE
            }
            REQ_PICK_SERVICE -> {
                requireView().findViewById<ImageView>(R.id.ivServiceCard)?.setImageBitmap(bitmap)
                val view = requireView().findViewById<View>(R.id.hasServiceCardContainer)
                view.visibility = View.VISIBLE
            }
        }
    }

    // Only hides the progress text. Fields and flags filled earlier stay as they were.
    override fun showUploadFailure(type: Int?) {
        hideStatusText(type)
    }

    override fun showOcrProgress(type: Int?) {
        showStatusText(type, "信息识别中...")
    }

    // OCR results fill in fields only for the driver license. For any other request code this just
    // hides the status text and re-evaluates the button.
    override fun showOcrResult(type: Int?, bean: GetOCRDataModel) {
        hideStatusText(type)
        when (type) {
            REQ_PICK_DRIVER_LIC -> {
                frontImageText.visibility = View.VISIBLE
                frontImageText.setText(R.string.ytaxi_identify_success)
                frontImageText.setTextColor(R.color.taxi_color_08BB5C)
                frontImageText.setImage(R.drawable.icon_identify_success)
                frontImageText.setBackgroundResource(R.drawable.ytaxi_identify_success_bg)
                frontIdentifyRemind.visibility = View.VISIBLE
                frontIdentifyInfo.visibility = View.VISIBLE
                // Empty OCR values leave the current field text untouched. Setting etDriverName
                // also fires its text watcher, which repeats the same name check.
                if (!TextUtils.isEmpty(bean.name)) {
                    etDriverName.setText(bean.name)
                    if (bean.name != driverName) {
                        diffNameImageText.visibility = View.VISIBLE
                    } else {
                        diffNameImageText.visibility = View.GONE
                    }
                }
                if (!TextUtils.isEmpty(bean.number)) {
                    etDriverCardNo.setText(bean.number)
                    if (bean.number != driverIdCard) {
                        diffIdImageText.visibility = View.VISIBLE
                    } else {
                        diffIdImageText.visibility = View.GONE
                    }
                }
                if (!TextUtils.isEmpty(bean.vehicleType)) {
                    etCanDriverType.text = bean.vehicleType
                    // Example: an OCR value of "B2" is in certTypes, so the warning hides and the
                    // flag is set. A value outside the list shows the illegal-type marker and
                    // keeps the button disabled until a type is picked manually.
                    if (certTypes.contains(bean.vehicleType)) {
                        illegalImageText.visibility = View.GONE
                        vehicleTypeValid = true
                    } else {
                        illegalImageText.visibility = View.VISIBLE
                        vehicleTypeValid = false
                    }
                }
                if (!TextUtils.isEmpty(bean.issueDate)) {
                    // issueDate is read as epoch milliseconds held in text, so toLong throws
                    // NumberFormatException on non-numeric content.
                    tvCardFirstDriver.text = DateUtils.formatDate(bean.issueDate.toLong(), DATE_PATTERN)
                    if (!IdCardUtils.isFirstCardOverThreeYears(DateUtils.toCalendar(bean.issueDate.toLong()))) {
                        firstCardImageText.visibility = View.VISIBLE
                        firstCardDateOk = false
                    } else {
                        firstCardImageText.visibility = View.GONE
                        firstCardDateOk = true
                    }
                }
                if (!TextUtils.isEmpty(bean.validEndDate)) {
                    tvCardDriverValidity.text = DateUtils.formatDate(bean.validEndDate.toLong(), DATE_PATTERN)
                    // Formatting the current time with DATE_PATTERN and parsing it back drops the
                    // time of day, so only calendar days are compared with the end date.
                    val curDate = DateUtils.formatDate(System.currentTimeMillis(), DATE_PATTERN)
                    if (DateUtils.isAfter(DateUtils.parseDate(curDate, DATE_PATTERN), bean.validEndDate.toLong())) {
                        driverValidityImageText.visibility = View.VISIBLE
                        driverValidityOk = false
                    } else {
                        driverValidityImageText.visibility = View.GONE
                        driverValidityOk = true
                    }
                }
            }
        }
        // Needed because the flags above may have changed.
        refreshSubmitButton()
    }

    // Marks recognition as failed and fills any empty picker field with the "please choose" prompt
    // so the user enters values by hand. No flag is set here, so the button stays disabled until
    // manual input satisfies the rule.
    override fun showFieldError(type: Int?) {
        hideStatusText(type)
        when (type) {
            REQ_PICK_DRIVER_LIC -> {
                frontImageText.visibility = View.VISIBLE
                frontImageText.setText(R.string.ytaxi_identify_failed)
                frontImageText.setImageMargin(4)
                frontImageText.setTextColor(R.color.driver_color_FF5600)
                frontImageText.setImage(R.drawable.icon_identify_failed)
                frontImageText.setBackgroundResource(R.drawable.ytaxi_identify_failed_bg)
                frontIdentifyRemind.visibility = View.VISIBLE
                frontIdentifyInfo.visibility = View.VISIBLE
                if (TextUtils.isEmpty(etCanDriverType.text)) {
                    etCanDriverType.text = resources.getText(R.string.ytaxi_please_choose)
                }
                if (TextUtils.isEmpty(tvCardDriverValidity.text)) {
                    tvCardDriverValidity.text = resources.getText(R.string.ytaxi_please_choose)
                }
                if (TextUtils.isEmpty(tvCardFirstDriver.text)) {
                    tvCardFirstDriver.text = resources.getText(R.string.ytaxi_please_choose)
                }
            }
            // The qualification branch hides the status badge instead of showing a failure badge,
            // and only prompts for the end date.
            REQ_PICK_QUALIFICATION -> {
                backImageText.visibility = View.GONE
                backIdentifyRemind.visibility = View.VISIBLE
                backIdentifyInfo.visibility = View.VISIBLE
                if (TextUtils.isEmpty(tvCardEndTime.text)) {
                    tvCardEndTime.text = resources.getText(R.string.ytaxi_please_choose)
                }
            }
            // For the service card the plate warning appears immediately, since serviceCardValid
            // is still false until a valid plate is typed.
            REQ_PICK_SERVICE -> {
                serviceIdentifyRemind.visibility = View.VISIBLE
                serviceIdentifyInfo.visibility = View.VISIBLE
                illegalTaxiNumber.visibility = View.VISIBLE
            }
        }
        refreshSubmitButton()
    }

    // One callback serves all three date fields. datePickTarget, set by the tapped field, tells
    // which field the returned DATE_PATTERN string belongs to.
    override fun showSelectedTime(time: String) {
        when (datePickTarget) {
            PICK_FIRST_LICENSE -> {
                val endTime = DateUtils.parseDate(time, DATE_PATTERN)
                // A first issue date later than now is rejected with a toast. The early return
                // skips refreshSubmitButton and leaves the field and flag unchanged.
                if (DateUtils.isAfter(endTime, System.currentTimeMillis())) {
                    makeToast("起始时间不能大于当前时间")
                    return
                } else {
                    val tvCardFirstDriver = requireView().findViewById<TextView>(R.id.tvCardFirstDriver)
                    tvCardFirstDriver.text = time
                    // If IdCardUtils reports that the license has been held less than three years,
                    // the warning shows and the flag blocks the button.
                    if (!IdCardUtils.isFirstCardOverThreeYears(DateUtils.toCalendar(DateUtils.parseDate(time, DATE_PATTERN)))){
                        val firstCardImageText = requireView().findViewById<ImageText>(R.id.firstCardImageText)
                        firstCardImageText.visibility = View.VISIBLE
                        firstCardDateOk = false
                    }else {
                        val firstCardImageText = requireView().findViewById<ImageText>(R.id.firstCardImageText)
                        firstCardImageText.visibility = View.GONE
                        firstCardDateOk = true
                    }
                }
            }
            // Validity end date: when today is after the chosen date, the expired marker shows.
            // Both sides are parsed with DATE_PATTERN, so only the calendar day matters.
            PICK_DRIVER_LIC -> {
                val tvCardDriverValidity = requireView().findViewById<TextView>(R.id.tvCardDriverValidity)
                tvCardDriverValidity.text = time
                val curDate = DateUtils.formatDate(System.currentTimeMillis(), DATE_PATTERN)
                if (DateUtils.isAfter(
                        DateUtils.parseDate(curDate, DATE_PATTERN),
                        DateUtils.parseDate(time, DATE_PATTERN)
                    )
                ) {
                    val driverValidityImageText =
                            requireView().findViewById<ImageText>(R.id.driverValidityImageText)
                    driverValidityImageText.visibility = View.VISIBLE
                    driverValidityOk = false
                } else {
                    val driverValidityImageText =
                            requireView().findViewById<ImageText>(R.id.driverValidityImageText)
                    driverValidityImageText.visibility = View.GONE
                    driverValidityOk = true
                }
            }
            // Applies the same expiry rule to the qualification end date. This is the only place
            // employDateOk becomes true.
            PICK_QUAL_DATE -> {
                val tvCardEndTime = requireView().findViewById<TextView>(R.id.tvCardEndTime)
                tvCardEndTime.text = time
                val curDate = DateUtils.formatDate(System.currentTimeMillis(), DATE_PATTERN)
                if (DateUtils.isAfter(
                        DateUtils.parseDate(curDate, DATE_PATTERN),
                        DateUtils.parseDate(time, DATE_PATTERN)
                    )
                ) {
                    val employOverTimeImageText =
                            requireView().findViewById<ImageText>(R.id.employOverTimeImageText)
                    employOverTimeImageText.visibility = View.VISIBLE
                    employDateOk = false
                } else {
                    val employOverTimeImageText =
                            requireView().findViewById<ImageText>(R.id.employOverTimeImageText)
                    employOverTimeImageText.visibility = View.GONE
                    employDateOk = true
                }
            }
        }
        refreshSubmitButton()
    }

    // Any value the options picker returns is accepted as valid, because the picker is filled from
    // certTypes.
    override fun showSelectedOption(type: String) {
        vehicleTypeValid = true
        illegalImageText.visibility = View.GONE
        val etCanDriverType = requireView().findViewById<TextView>(R.id.etCanDriverType)
        etCanDriverType.text = type

        refreshSubmitButton()
    }

    // Opens the result screen with a JSON string carrying authState 1, then finishes the host
    // activity, removing this form from the back stack.
    override fun onSubmitSuccess() {
        CertificationResultActivity.start(context!!, "{\"authState\":1}")
        requireActivity().finish()
    }

    // Two sources feed this method: the album picker under PictureConfig.CHOOSE_REQUEST, and the
    // capture screen under the card's own request code. Cancelled results and results with null
    // data are ignored.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                // 针对系统相册的结果进行回调
                PictureConfig.CHOOSE_REQUEST -> {
                    // Only the first selected item is used. An empty or null selection returns
                    // without calling the presenter.
                    val result = PictureSelector.obtainMultipleResult(data)
                    if (result == null || result.isEmpty()) return
                    val media = result[0]
                    // Uses the compressed file when the picker produced one, otherwise the
                    // original path.
                    val path = if (media.isCompressed) media.compressPath else media.path
                    // pendingPhotoRequest, stored when the album option was tapped, maps the
                    // result back to its card and to the upload type passed to the presenter.
                    when (pendingPhotoRequest) {
                        REQ_PICK_DRIVER_LIC -> certPresenter.onImageSelected(path, pendingPhotoRequest, TYPE_DRIVING)
                        REQ_PICK_QUALIFICATION -> certPresenter.onImageSelected(path, pendingPhotoRequest, TYPE_QUALIFICATION)
                        REQ_PICK_SERVICE -> certPresenter.onImageSelected(path, pendingPhotoRequest, TYPE_TAXI_DRIVING)
                    }
                }
                // 自定义相机的结果回调
                REQ_PICK_DRIVER_LIC -> {
                    // The capture screen returns the image file path in the "path" extra. The
                    // request code doubles as the card key.
                    val path = data.getStringExtra("path")
                    certPresenter.onImageSelected(path, requestCode, TYPE_DRIVING)
                }
                REQ_PICK_QUALIFICATION -> {
                    val path = data.getStringExtra("path")
                    certPresenter.onImageSelected(path, requestCode, TYPE_QUALIFICATION)
                }
                REQ_PICK_SERVICE -> {
                    val path = data.getStringExtra("path")
                    certPresenter.onImageSelected(path, requestCode, TYPE_TAXI_DRIVING)
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.ytaxi_fragment_employ

    // Arguments are read before listeners are bound, so authType, driverName and driverIdCard are
    // set before any watcher compares against them.
    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)

        readArguments()
        bindListeners()
    }

    // Re-reads the reference name and ID number, recomputes every mismatch marker from the current
    // field text, then refreshes the button, so the markers match the fields whenever the
    // presenter resumes.
    override fun resumePresenter() {
        super.resumePresenter()

        driverName = arguments?.getString("DRIVER_NAME") as String
        driverIdCard = arguments?.getString("DRIVER_ID_CARD") as String

        val etDriverName = requireView().findViewById<EditText>(R.id.etDriverName)
        if (etDriverName.text.toString() == driverName) {
            diffNameImageText.visibility = View.GONE
        } else {
            diffNameImageText.visibility = View.VISIBLE
        }
        val etEmployName = requireView().findViewById<EditText>(R.id.etEmployName)
        if (etEmployName.text.toString() == driverName) {
            diffEmployNameImageText.visibility = View.GONE
        } else {
            diffEmployNameImageText.visibility = View.VISIBLE
        }
        val etServiceName = requireView().findViewById<EditText>(R.id.etServiceName)
        if (etServiceName.text.toString() == driverName) {
            diffServiceName.visibility = View.GONE
        } else {
            diffServiceName.visibility = View.VISIBLE
        }
        val etDriverCardNo = requireView().findViewById<EditText>(R.id.etDriverCardNo)
        if (etDriverCardNo.text.toString() == driverIdCard) {
            diffIdImageText.visibility = View.GONE
        } else {
            diffIdImageText.visibility = View.VISIBLE
        }
        refreshSubmitButton()
    }

    // Wires the three card images to the photo dialog, each photo-help container's remake and
    // clear actions, the text watchers and pickers, and the next-step button.
    private fun bindListeners() {
        val ivDriverCard = requireView().findViewById<ImageView>(R.id.ivDriverCard)
        ivDriverCard.setOnClickListener {
            showPhotoDialog(REQ_PICK_DRIVER_LIC)
        }
        val ivEmployCard = requireView().findViewById<ImageView>(R.id.ivEmployCard)
        ivEmployCard.setOnClickListener {
            showPhotoDialog(REQ_PICK_QUALIFICATION)
        }
        val ivServiceCard = requireView().findViewById<ImageView>(R.id.ivServiceCard)
        ivServiceCard.setOnClickListener {
            showPhotoDialog(REQ_PICK_SERVICE)
        }

        // Remake reopens the photo dialog. Clear undoes everything OCR filled for the license,
        // resets its three flags and restores the placeholder image.
        hasDriverCardContainer.setPhotoHelpViewClick(object: PhotoHelpView.PhotoHelpViewClickListener {
            override fun remakeListener() {
                showPhotoDialog(REQ_PICK_DRIVER_LIC)
            }

            override fun clearListener() {
                hasDriverCardContainer.visibility = View.GONE
                frontImageText.visibility = View.GONE
                frontIdentifyRemind.visibility = View.GONE
                frontIdentifyInfo.visibility = View.GONE
                etDriverName.text.clear()
                etDriverCardNo.text.clear()
                etCanDriverType.text = ""
                tvCardDriverValidity.text = ""
                tvCardFirstDriver.text = ""
                vehicleTypeValid = false
                driverValidityOk = false
                firstCardDateOk = false
                ivDriverCard.setImageResource(R.drawable.icon_certification_driver)
                refreshSubmitButton()
            }
        })
        hasEmployCardContainer.setPhotoHelpViewClick(object: PhotoHelpView.PhotoHelpViewClickListener {
            override fun remakeListener() {
                showPhotoDialog(REQ_PICK_QUALIFICATION)
            }

            override fun clearListener() {
                // Only inspect mode shows the qualification intro again, matching what
                // readArguments sets up.
                if (authType == AUTH_INSPECT) {
                    noEmployIntro.visibility = View.VISIBLE
                }
                hasEmployCardContainer.visibility = View.GONE
                backIdentifyRemind.visibility = View.GONE
                backIdentifyInfo.visibility = View.GONE
                // Emptying qualCertUrl in the shared model switches the inspect-mode button rule
                // back to ignoring the qualification fields.
                DriverAuthInfoModel.getInstance()?.qualCertUrl = ""
                etEmployName.text.clear()
                etEmployNumber.text.clear()
                tvCardEndTime.text = ""
                employDateOk = false
                ivEmployCard.setImageResource(R.drawable.icon_certification_employ)
                refreshSubmitButton()
            }
        })
        hasServiceCardContainer.setPhotoHelpViewClick(object: PhotoHelpView.PhotoHelpViewClickListener {
            override fun remakeListener() {
                showPhotoDialog(REQ_PICK_SERVICE)
            }

            override fun clearListener() {
                hasServiceCardContainer.visibility = View.GONE
                serviceIdentifyRemind.visibility = View.GONE
                serviceIdentifyInfo.visibility = View.GONE
                etServiceName.text.clear()
                etServiceCardNum.text.clear()
                etSuperviseCardNum.text.clear()
                // The plate watcher sets this flag again once a valid plate is typed.
                serviceCardValid = false
                ivServiceCard.setImageResource(R.drawable.icon_certification_service)
                refreshSubmitButton()
            }
        })
        // Each name watcher compares the untrimmed text with driverName and toggles its mismatch
        // marker, so a trailing space counts as a mismatch.
        etDriverName.addTextChangedListener(object: NewTextWatcher{
            override fun afterTextChanged(s: Editable?) {
                if (s.toString() != driverName) {
                    diffNameImageText.visibility = View.VISIBLE
                } else {
                    diffNameImageText.visibility = View.GONE
                }
                refreshSubmitButton()
            }
        })
        etDriverCardNo.addTextChangedListener(object: NewTextWatcher{
            override fun afterTextChanged(s: Editable?) {
                if (s.toString() != driverIdCard) {
                    diffIdImageText.visibility = View.VISIBLE
                } else {
                    diffIdImageText.visibility = View.GONE
                }
                refreshSubmitButton()
            }
        })
        // The same certTypes list feeds both this picker and the OCR check. The choice comes back
        // through showSelectedOption.
        etCanDriverType.setOnClickListener {
            certPresenter.showOptionsPicker(certTypes, resources.getString(R.string.ytaxi_can_driver))
        }
        // datePickTarget must be set before showTimePicker, because showSelectedTime reads it when
        // the date comes back.
        tvCardDriverValidity.setOnClickListener {
            datePickTarget = PICK_DRIVER_LIC
            certPresenter.showTimePicker()
        }
        tvCardFirstDriver.setOnClickListener {
            datePickTarget = PICK_FIRST_LICENSE
            certPresenter.showTimePicker()
        }
        // Same comparison as the license name watcher, but for the qualification name and its own
        // marker.
        etEmployName.addTextChangedListener(object: NewTextWatcher{
            override fun afterTextChanged(s: Editable?) {
                if (s.toString() != driverName) {
                    diffEmployNameImageText.visibility = View.VISIBLE
                } else {
                    diffEmployNameImageText.visibility = View.GONE
                }
                refreshSubmitButton()
            }
        })
        tvCardEndTime.setOnClickListener {
            datePickTarget = PICK_QUAL_DATE
            certPresenter.showTimePicker()
        }
        // Same comparison for the service card name. Its marker is diffServiceName.
        etServiceName.addTextChangedListener(object: NewTextWatcher{
            override fun afterTextChanged(s: Editable?) {
                if (s.toString() != driverName) {
                    diffServiceName.visibility = View.VISIBLE
                } else {
                    diffServiceName.visibility = View.GONE
                }
                refreshSubmitButton()
            }
        })
        // The qualification number has no format check. refreshSubmitButton only requires it to be
        // non-empty after trimming.
        etEmployNumber.addTextChangedListener(object: NewTextWatcher{
            override fun afterTextChanged(s: Editable?) {
                refreshSubmitButton()
            }

        })
        etServiceCardNum.addTextChangedListener(object: NewTextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // Recomputes serviceCardValid and the plate warning on every edit.
                serviceCardValid = if (InputValidator.isValidPlateNumber(s.toString())) {
                    illegalTaxiNumber.visibility = View.GONE
                    true
                } else {
                    illegalTaxiNumber.visibility = View.VISIBLE
                    false
                }
                refreshSubmitButton()
            }

        })
        // The supervision card number only needs to be non-empty after trimming. The has-taxi rule
        // checks it.
        etSuperviseCardNum.addTextChangedListener(object: NewTextWatcher{
            override fun afterTextChanged(s: Editable?) {
                refreshSubmitButton()
            }

        })
        // Opens the qualification guide page in the in-app web view through WebRouter.
        noEmployImageText.setOnClickListener {
            openCertGuide()
        }
        // Copies the fields into DriverAuthInfoModel first, so both the taxi step and the
        // presenter submit see the current values.
        employBtnNextStep.setOnClickListener {
            fillDriverAuthInfo()
            if (authType == AUTH_TYPE_HAS_TAXI) {
                val bundle = Bundle()
                // Hands the plate number to CertTaxiFragment under the "CAR_NUM" key.
                bundle.putString("CAR_NUM", etServiceCardNum.text.toString())
                (requireActivity() as CertificationActivity).switchFragment(bundle, CertTaxiFragment::class.java, "TAXI_FRAGMENT_TAG")
            } else {
                certPresenter.submitDriverAuthInfo()
            }
        }
    }

    // Example: in inspect mode with no qualification photo uploaded (qualCertUrl empty), a
    // matching trimmed name and ID plus the three license flags enable the button even if the
    // qualification fields are blank. Once qualCertUrl is set, the qualification name must also
    // match, its number must be non-empty and employDateOk must be true. Has-taxi mode compares
    // untrimmed text, requires all three names to match driverName, and also needs every flag and
    // both numbers.
    private fun refreshSubmitButton() {
        val isEnabled = if (authType == AUTH_TYPE_HAS_TAXI) {
            driverName == etDriverName.text.toString()
                    && driverName == etServiceName.text.toString()
                    && driverName == etEmployName.text.toString()
                    && driverIdCard == etDriverCardNo.text.toString()
                    && vehicleTypeValid
                    && driverValidityOk
                    && firstCardDateOk
                    && employDateOk
                    && serviceCardValid
                    && !TextUtils.isEmpty(etEmployNumber.text.trim().toString())
                    && !TextUtils.isEmpty(etSuperviseCardNum.text.trim().toString())
        } else {
            // 未上传资质证时不校验资质证信息
            driverName == etDriverName.text.trim().toString()
                    && driverIdCard == etDriverCardNo.text.trim().toString()
                    && vehicleTypeValid
                    && driverValidityOk
                    && firstCardDateOk
                    && (TextUtils.isEmpty(DriverAuthInfoModel.getInstance()?.qualCertUrl)
                    || (driverName == etEmployName.text.toString()
                    && !TextUtils.isEmpty(etEmployNumber.text.trim().toString())
                    && employDateOk))
        }
        // Evaluated again after each field, flag or callback change. Nothing else enables the
        // button.
        employBtnNextStep.isEnabled = isEnabled
    }

    // Writes only when getInstance returns a model. The supervisory card fields are written only
    // in has-taxi mode, so inspect mode leaves whatever values the model already holds.
    private fun fillDriverAuthInfo() {
        DriverAuthInfoModel.getInstance()?.run {
            driverLicName = etDriverName.text.toString()
            driverLicNum = etDriverCardNo.text.toString()
            quasiDrivingModel = etCanDriverType.text.toString()
            driverLicEndDate = tvCardDriverValidity.text.toString()
            driverLicIssueDate = tvCardFirstDriver.text.toString()
            qualCertName = etEmployName.text.toString()
            qualCertNo = etEmployNumber.text.toString()
            qualCertEndDate = tvCardEndTime.text.toString()
            if (authType == AUTH_TYPE_HAS_TAXI) {
                supervisoryCardName = etServiceName.text.toString()
                supervisoryCardPlateNum = etServiceCardNum.text.toString()
                supervisoryCardNum = etSuperviseCardNum.text.toString()
            }

        }
    }

    /**
     * 拍照或者选择相册的弹窗
     * @param photoType 请求码，1003 - 驾驶证，1004 - 从业资格证，1005 - 服务监督卡
     */
    private fun showPhotoDialog(photoType: Int) {
        // "Take photo" starts the capture screen with photoType as its request code. "Album"
        // stores photoType in pendingPhotoRequest first, because that result returns under the
        // picker's own request code.
        val dialog = PhotoDialog(context!!)
        dialog.findViewById<TextView>(R.id.takePhoto)!!.setOnClickListener {
            startIdCapture(photoType)
            dialog.dismiss()
        }
        dialog.findViewById<TextView>(R.id.takeAlbum)!!.setOnClickListener {
            pendingPhotoRequest = photoType
            certPresenter.openImagePicker(this)
            dialog.dismiss()
        }
        dialog.show()
    }

    // Only the license and qualification codes have a status label. Other codes, including the
    // service card, are ignored.
    private fun hideStatusText(type: Int?) {
        when (type) {
            REQ_PICK_DRIVER_LIC -> {
                requireView().findViewById<TextView>(R.id.identifyStatusTv).visibility = View.GONE
            }
            REQ_PICK_QUALIFICATION -> {
                requireView().findViewById<TextView>(R.id.nationalStatusTv).visibility = View.GONE
            }
        }
    }

    // Uses the same code-to-label mapping as hideStatusText, setting the text before making the
    // label visible.
    private fun showStatusText(type: Int?, text: String) {
        when (type) {
            REQ_PICK_DRIVER_LIC -> {
                requireView().findViewById<TextView>(R.id.identifyStatusTv).text = text
                requireView().findViewById<TextView>(R.id.identifyStatusTv).visibility = View.VISIBLE
            }
            REQ_PICK_QUALIFICATION -> {
                requireView().findViewById<TextView>(R.id.nationalStatusTv).text = text
                requireView().findViewById<TextView>(R.id.nationalStatusTv).visibility = View.VISIBLE
            }
        }
    }
    
    // Opens the guide page with a fixed page title.
    private fun openCertGuide() {
        WebRouter.with(context)
            .url(H5_URL_CERT_GUIDE)
            .title("出租车从业资格证申请指南")
            .start()
    }

    // The params extra passes a small JSON object to the capture screen. photoType becomes the
    // request code, which is how onActivityResult tells the cards apart.
    private fun startIdCapture(photoType: Int) {
        val intent = Intent(context, CaptureActivity::class.java)
        intent.putExtra("params", "{\"type\":1}")
        startActivityForResult(intent, photoType)
    }

    // Inspect mode shows the no-taxi container, hides the service card section, retitles the
    // qualification block and shows the intro. Has-taxi mode does the reverse. Any other AUTH_TYPE
    // value leaves the layout unchanged.
    private fun readArguments() {
        authType = arguments?.get("AUTH_TYPE") as Int
        driverName = arguments?.getString("DRIVER_NAME") as String
        driverIdCard = arguments?.getString("DRIVER_ID_CARD") as String

        when (authType) {
            AUTH_INSPECT -> {
                requireView().findViewById<ViewGroup>(R.id.employNoTaxiContainer).visibility = View.VISIBLE
                requireView().findViewById<ViewGroup>(R.id.employHasTaxiContainer).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvEmployTitle).text = resources.getText(R.string.ytaxi_employ_card_choice)
                requireView().findViewById<View>(R.id.serviceCardContainer).visibility = View.GONE
                requireView().findViewById<View>(R.id.noEmployIntro).visibility = View.VISIBLE
            }
            AUTH_TYPE_HAS_TAXI -> {
                requireView().findViewById<ViewGroup>(R.id.employHasTaxiContainer).visibility = View.VISIBLE
                requireView().findViewById<ViewGroup>(R.id.employNoTaxiContainer).visibility = View.GONE
                requireView().findViewById<View>(R.id.serviceCardContainer).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.noEmployIntro).visibility = View.GONE
            }
            else -> {
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Request codes for startActivityForResult, also used as the type key in every view
         * callback and in the status-text mapping.
         */
        private const val REQ_PICK_DRIVER_LIC = 1003
        private const val REQ_PICK_QUALIFICATION = 1004
        private const val REQ_PICK_SERVICE = 1005

        /**
         * Upload type codes for CertificationPresenter.onImageSelected, paired one-to-one with the
         * request codes above.
         */
        private const val TYPE_DRIVING = 3
        private const val TYPE_QUALIFICATION = 8
        private const val TYPE_TAXI_DRIVING = 9

        /**
         * Values read from the AUTH_TYPE argument into authType.
         */
        private const val AUTH_INSPECT = 1
        private const val AUTH_TYPE_HAS_TAXI = 2

        /**
         * Values for datePickTarget, kept apart from the request codes.
         */
        private const val PICK_FIRST_LICENSE = 17
        private const val PICK_DRIVER_LIC = 18
        private const val PICK_QUAL_DATE = 19

        /**
         * Format of the date strings shown in the fields and exchanged with the time picker.
         */
        private const val DATE_PATTERN = "yyyy-MM-dd"
        private const val H5_URL_CERT_GUIDE = "http://static.example/resource/h5/taxi/certificate-guide.html"

        /**
         * Permitted vehicle classes, used both to validate OCR values and as the options picker's
         * items.
         */
        val certTypes = arrayListOf("C1", "C2", "B1", "B2", "A1", "A2", "A3")
    }
}
