/*
 * Runs the main screen: it asks the presenter for data and draws each result the presenter hands
 * back through the MainView callbacks. onInitView registers the presenter and starts loading. It
 * then measures the business buttons once layout is done, sets the click listeners and registers a
 * local broadcast receiver. The stored driverInfo decides what the start, stop and back actions
 * do. The measured button widths drive the opened and closed animations. Driver data and
 * statistics load only once location is enabled, and a trip to the system settings is rechecked in
 * onResume.
 */
package com.cytavel.ytaxi.business.main.activity

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.provider.Settings
import android.support.v4.content.ContextCompat
import android.support.v4.content.LocalBroadcastManager
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout

import com.cytavel.basebundle.logger.Logger
import com.cytavel.basebundle.utils.DimenUtils
import com.cytavel.bundlelibrary.business.dialog.EasyBikeDialog
import com.cytavel.corebundle.cache.UserDataCache
import com.cytavel.corebundle.cache.model.YTaxiUserData
import com.cytavel.mapbundle.LocationManager
import com.cytavel.ytaxi.R
import com.cytavel.ytaxi.business.certification.dialog.CertificationDialog
import com.cytavel.ytaxi.business.common.LoginGate
import com.cytavel.ytaxi.business.main.model.CheckLatestVersionModel
import com.cytavel.ytaxi.business.main.model.FindOrderByDriverModel
import com.cytavel.ytaxi.business.main.model.GetDriverInfoModel
import com.cytavel.ytaxi.business.main.model.GetTodayMyStatisticModel
import com.cytavel.ytaxi.business.main.presenter.MainContract
import com.cytavel.ytaxi.business.main.presenter.MainPresenterImpl
import com.cytavel.ytaxi.business.main.store.MainStore
import com.cytavel.ytaxi.business.notification.activity.NotificationActivity
import com.cytavel.ytaxi.business.order.OrderActivityRouter
import com.cytavel.ytaxi.business.personal.activity.PersonalActivity
import com.cytavel.ytaxi.foundation.YBaseAnimActivity
import com.cytavel.ytaxi.utils.AppInfoUtils
import com.cytavel.ytaxi.utils.DecimalUtils
import com.cytavel.ytaxi.utils.TypefaceCache
import com.cytavel.ytaxi.utils.disableForOneSecond
import com.cytavel.ytaxi.utils.isVisible
import com.cytavel.ytaxi.utils.loadCircleAvatar
import com.cytavel.ytaxi.utils.setGone
import com.cytavel.ytaxi.utils.setVisible
import com.cytavel.ytaxi.utils.setVisibleOrGone
import com.cytavel.ytaxi.widget.WaveView
import kotlinx.android.synthetic.main.ytaxi_activity_main.*

class MainActivity : YBaseAnimActivity(), MainContract.MainView {
    // Created lazily with this activity as both context and view; onInitView registers it before
    // any load call.
    val presenter: MainPresenterImpl by lazy { MainPresenterImpl(this, this) }
    // Last model from showDriverInfo, null until the first one arrives. Its drivingStatus decides
    // the buttons: 0 lets start request toggleVehicle(1), 1 lets stop or back request
    // toggleVehicle(0), and 2 only shows a message.
    private var driverInfo: GetDriverInfoModel? = null
    private val lbm: LocalBroadcastManager by lazy { LocalBroadcastManager.getInstance(this) }
    // Pixel widths set in the post block of initView after layout. They stay 0 until then, so an
    // animation that runs earlier works with zeros.
    private var runButtonMaxWidth: Int = 0
    private var stopButtonWidth: Int = 0
    private var runButtonMinWidth: Int = 0
    // Set when the user is sent to the location settings; onResume reads it once, clears it and
    // checks location again.
    private var awaitingLocationSettings = false
    // Handles only the notification action, by reloading the dot; it is registered in
    // registerRecevier and unregistered in onDestroy.
    private val statusReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "RECEIVE.NOTIFY.ACTION" -> presenter.loadNotificationDot()
            }
        }

    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, MainActivity::class.java)
            // CLEAR_TASK together with NEW_TASK clears the existing task, so this activity starts
            // as its only entry.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.ytaxi_activity_main

    // Counts up from 0 to money over 800 ms, showing money times the animated fraction each frame;
    // for 50.0 at fraction 0.5 it shows roundToTwoDecimals(25.0).
    private fun animateIncome(money: Double) {
        try {
            val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
            valueAnimator.duration = 800
            valueAnimator.addUpdateListener {
                val value = it.animatedValue as Float
                tvTodayIncome.text = DecimalUtils.roundToTwoDecimals(money * value)
            }
            valueAnimator.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // true gives the opened state (stop and status visible, wave running) and false the closed
    // one; each branch re-enables the button the matching animation disabled.
    private fun updateBusinessButtons(boolean: Boolean) {
        if (boolean) {
            btnStopBusiness.isEnabled = true
            btnRunBusiness.setGone()
            btnStopBusiness.setVisible()
            btnStatus.setVisible()
            waveView.start()
        } else {
            btnRunBusiness.isEnabled = true
            btnRunBusiness.setVisible()
            btnStopBusiness.setGone()
            btnStatus.setGone()
            waveView.stop()
        }

    }

    // Saves the status to the cached user data before touching the UI. Status 2 sets up the start
    // and stop buttons and hides the auth icon, and any other value turns the run button into a
    // certification button.
    override fun updateVehicleSwitch(status: Int, showSuccessCert: Boolean) {
        val userData: YTaxiUserData = UserDataCache.getUserData()
        userData.status = status
        userData.save()
        if (status == 2) {
            btnRunBusiness.text = getString(R.string.run_business_start)
            setupStartStopButtons()
            ivDriverAuth.setVisibleOrGone(false)
            //认证成功
            if (showSuccessCert) {
                CertificationDialog(this, R.layout.ytaxi_dialog_success_certification,
                        resources.getDimension(R.dimen.driver_cash_password_dialog_width).toInt(), resources.getDimension(R.dimen.driver_password_view_width).toInt()).show()
            }
        } else {
            showCertificationButton(status)
        }
    }

    // Replaces the run button's click listener, so the button opens the recruit page until
    // setupStartStopButtons sets it again.
    private fun showCertificationButton(status: Int) {
        btnRunBusiness.text = getString(R.string.ytaxi_driver_certification)
        btnRunBusiness.setOnClickListener {
            btnRunBusiness.disableForOneSecond()
            presenter.openRecruitPage()
        }
        ivDriverAuth.setVisibleOrGone(true)
        ivDriverAuth.setOnClickListener {
            presenter.openRecruitPage()
        }
    }

    override fun showLatestVersion(model: CheckLatestVersionModel) {
        // When forceUpdate is true the dialog cannot be cancelled by back or by an outside touch;
        // the positive button opens model.url with ACTION_VIEW.
        EasyBikeDialog.Builder(this)
                .setTitleBold(true)
                .setTitle(model.title)
                .setMessage(model.msg)
                .setPositiveButton(getString(R.string.dialog_update_now)) { dialog, which ->
                    val data = Uri.parse(model.url)
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.data = data
                    startActivity(intent)
                }
                .setCanceledOnTouchOutside(!model.forceUpdate)
                .setCancelable(!model.forceUpdate)
                .setDismissOnClick(false)
                .create().show()
    }

    override fun showOrder(model: FindOrderByDriverModel) {
        Logger.debug("receiveLastOrder = " + model.orderStatus)
        // Only a positive orderStatus restores an order screen; 0 or below leaves the main screen
        // as it is.
        if (model.orderStatus > 0) {
            OrderActivityRouter.restoreOrder(this@MainActivity, model.orderStatus, model.orderNum, model.orderResource)
        }
    }

    private fun loadInitData() {
        presenter.bindPushId()
        presenter.loadNotificationDot()
        presenter.checkLatestVersion2()
        // 判断定位服务是否开启
        checkLocationService()
    }

    override fun showDriverInfo(model: GetDriverInfoModel) {
        // Writes needPass and guid, and saves, only when either one differs from the cached value.
        UserDataCache.getUserData().apply {
            if (needPass != model.needPass || guid != model.guid) {
                needPass = model.needPass
                guid = model.guid
                save()
            }
        }
        // Driver is on duty but the buttons are still in the closed state
        if (model.drivingStatus != 0) {
            val driverInfo = this.driverInfo
            if (driverInfo == null || driverInfo.drivingStatus == 0) {
                showOpenedState()
            }
        }
        presenter.loadOrderByDriver()
        this.driverInfo = model
        MainStore.currentValue = model.driverName
        loadCircleAvatar(this@MainActivity, model.driverPic, ivAvatar)
    }

    override fun showTodayStatistic(model: GetTodayMyStatisticModel) {
        if (model.money.length > 0) {
            val income = model.money.toDouble()
            animateIncome(income)
        } else {
            tvTodayIncome.text = getString(R.string.personal_zero_value)
        }
        tvGrabOrderNum.text = "${model.orderNum}"
    }

    override fun showNotificationDot(show: Boolean) {
        // INVISIBLE rather than GONE keeps the dot's space in the layout.
        dotNotification.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    // Changes only the stored model and does nothing if driverInfo is null; the buttons are left
    // for the show*State callbacks.
    override fun updateVehicleStatus(status: Int) {
        driverInfo?.apply {
            drivingStatus = status
        }
    }

    override fun onInitView() {
        super.onInitView()
        // The presenter is registered before loadInitData issues its calls; the widths in initView
        // are read in a post, so they are set after layout whatever the order here.
        registerPresenter(presenter)
        loadInitData()
        initView()
        initListener()
        registerRecevier()
    }

    private fun registerRecevier() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("RECEIVE.NOTIFY.ACTION")
        // LocalBroadcastManager delivers only broadcasts sent inside this app process.
        lbm.registerReceiver(statusReceiver, intentFilter)
    }

    override fun getAnimationType(): Int = 1

    // Over 300 ms the run button shrinks from the max to the min width while the stop button grows
    // from 0 to stopButtonWidth, with its right margin growing from 0 to driver_10dp. The run
    // button is disabled until the animation ends or is cancelled. If setting up the animation
    // throws, the buttons jump straight to the opened state.
    override fun showOpenedState() {
        try {
            btnRunBusiness.isEnabled = false
            val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
            valueAnimator.duration = 300
            valueAnimator.addUpdateListener {
                val value = it.animatedValue as Float

                // With max 600 and min 460, value 0.5 gives 460 + 140 × 0.5 = 530, and value 1
                // gives 460.
                btnRunBusiness.layoutParams.width = (runButtonMinWidth + (runButtonMaxWidth - runButtonMinWidth) * (1 - value)).toInt()
                val layoutParams = btnStopBusiness.layoutParams as RelativeLayout.LayoutParams
                layoutParams.width = (value * stopButtonWidth).toInt()
                val rightMargin = (value * resources.getDimensionPixelSize(R.dimen.driver_10dp)).toInt()
                layoutParams.setMargins(0, 0, rightMargin, 0)
                btnStopBusiness.layoutParams = layoutParams
                btnStopBusiness.requestLayout()
            }
            valueAnimator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                    btnStopBusiness.text = resources.getString(R.string.stop_business)
                    btnRunBusiness.isEnabled = true
                    updateBusinessButtons(true)
                }

                override fun onAnimationCancel(animation: Animator?) {
                    btnRunBusiness.isEnabled = true
                }

                // The stop button is shown with empty text while it grows; onAnimationEnd then
                // sets its label.
                override fun onAnimationStart(animation: Animator?) {
                    btnStopBusiness.setVisible()
                    btnStopBusiness.text = ""
                }

            })
            valueAnimator.start()
        } catch (e: Exception) {
            updateBusinessButtons(true)
            e.printStackTrace()
        }
    }

    // The reverse of showOpenedState, with value running from 1 down to 0, so the stop button
    // shrinks to 0 and the run button widens back to the max width. The end callback switches to
    // the closed state, and a cancel re-enables the stop button.
    override fun showClosedState() {
        try {
            btnStopBusiness.isEnabled = false

            val valueAnimator = ValueAnimator.ofFloat(1f, 0f)
            valueAnimator.duration = 300
            valueAnimator.addUpdateListener {
                val value = it.animatedValue as Float

                // At value 1 this is the min width, and at value 0 it is runButtonMaxWidth.
                btnRunBusiness.layoutParams.width = (runButtonMinWidth + (runButtonMaxWidth - runButtonMinWidth) * (1 - value)).toInt()
                btnRunBusiness.requestLayout()
                val layoutParams = btnStopBusiness.layoutParams as RelativeLayout.LayoutParams
                layoutParams.width = (value * stopButtonWidth).toInt()
                val rightMargin = (value * resources.getDimensionPixelSize(R.dimen.driver_10dp)).toInt()
                layoutParams.setMargins(0, 0, rightMargin, 0)
                btnStopBusiness.layoutParams = layoutParams
                btnStopBusiness.requestLayout()
            }
            valueAnimator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                    updateBusinessButtons(false)
                }

                override fun onAnimationCancel(animation: Animator?) {
                    btnStopBusiness.isEnabled = true
                }

                override fun onAnimationStart(animation: Animator?) {
                    btnStopBusiness.text = ""
                }

            })
            valueAnimator.start()
        } catch (e: Exception) {
            updateBusinessButtons(false)
            e.printStackTrace()
        }

    }

    private fun initView() {
        // Keeps the screen on while this activity is showing.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        waveView.setMaxRadius(DimenUtils.dpToPx(this, 150f))
        waveView.setColor(ContextCompat.getColor(this, R.color.driver_color_8BC1FF))
        tvTodayIncome.typeface = TypefaceCache.getDefaultTypeface(this)
        tvGrabOrderNum.typeface = TypefaceCache.getDefaultTypeface(this)
        // post runs after layout, so btnRunBusiness.width is measured. The min width is the max
        // minus driver_70dp, and the stop button's full width is driver_60dp.
        btnRunBusiness.post {
            runButtonMaxWidth = btnRunBusiness.width
            stopButtonWidth = resources.getDimensionPixelSize(R.dimen.driver_60dp)
            runButtonMinWidth = runButtonMaxWidth - resources.getDimensionPixelSize(R.dimen.driver_70dp)
        }

    }

    private fun initListener() {
        ivAvatar.setOnClickListener {
            // With no driver info yet, the personal screen gets a fresh empty GetDriverInfoModel
            // instead.
            driverInfo?.apply {
                PersonalActivity.start(this@MainActivity, this)
            } ?: PersonalActivity.start(this@MainActivity, GetDriverInfoModel())
        }

        rlNotification.setOnClickListener {
            // The dot is cleared before the notification screen opens.
            presenter.clearNotificationDot()
            NotificationActivity.start(this)
        }
    }

    private fun setupStartStopButtons() {
        btnRunBusiness.text = getString(R.string.run_business_start)
        // disableForOneSecond blocks repeated taps. Start does nothing unless the stored
        // drivingStatus is exactly 0, so a null driverInfo ignores the tap.
        btnRunBusiness.setOnClickListener {
            btnRunBusiness.disableForOneSecond()
            if (driverInfo?.drivingStatus == 0) presenter.toggleVehicle(1, null)
        }
        btnStopBusiness.setOnClickListener {
            btnStopBusiness.disableForOneSecond()
            // On the stop button, status 1 requests the off state and 2 shows the on-business
            // message; any other status or a null model does nothing.
            driverInfo?.also {
                when (it.drivingStatus) {
                    1 -> {
                        presenter.toggleVehicle(0, null)
                    }
                    2 -> showMessage(getString(R.string.error_msg_driving_status_on_business))
                }
            }
        }
    }

    private fun checkLocationService() {
        if (AppInfoUtils.isLocationEnabled(this)) {
            LocationManager.getInstance().startLocation(this)
            if (btnStatus.isVisible()) {
                waveView.start()
            }
            presenter.loadDriverInfo()
            presenter.loadTodayStatistic()
        } else {
            // Sets awaitingLocationSettings before opening the settings screen, so the check runs
            // again in onResume on return.
            showConfirmDialog(getString(R.string.ytaxi_location_service_openprompt), getString(R.string.ok)) {
                //跳转到“手机定位服务”界面
                awaitingLocationSettings = true
                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
        }
    }

    override fun onBackPressed() {
        // Same status rules as the stop button, but status 1 passes 200 as the second argument.
        // super.onBackPressed runs in every case, including after the status 2 message.
        btnStopBusiness.disableForOneSecond()
        driverInfo?.also {
            when (it.drivingStatus) {
                1 -> presenter.toggleVehicle(0, 200)
                2 -> showMessage(getString(R.string.error_msg_driving_status_on_business))
            }
        }
        super.onBackPressed()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onInitView.
        lbm.unregisterReceiver(statusReceiver)
    }

    override fun onResume() {
        super.onResume()
        // LoginGate chooses one of the two blocks: one resets the run button to the start-business
        // text and its listeners, and the other asks the presenter for the auth status.
        LoginGate.runByLoginStatus({
            btnRunBusiness.text = getString(R.string.run_business_start)
            setupStartStopButtons()
        }, {
            presenter.loadDriverAuthStatus()
        })
        if (awaitingLocationSettings) {
            awaitingLocationSettings = false
            checkLocationService()
        }
        // onStop stops the wave, so it is restarted here when the stored status is 1.
        driverInfo?.also {
            if (it.drivingStatus == 1) {
                waveView.start()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Stops the wave each time the activity leaves the screen; onResume and
        // checkLocationService restart it.
        waveView.stop()
    }


}
