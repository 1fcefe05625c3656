/*
 * Shows the driver's profile screen. The driver record passed in through the intent fills the
 * name, city and car rows and the app version label. Two rows open licence images in a dialog, and
 * the logout button asks for confirmation before calling the data source. initViews binds the
 * record before wiring the listeners, so driverInfo is set before any click can read it.
 */
package com.cytavel.ytaxi.business.personal.activity

import android.content.Context
import android.view.View
import android.widget.TextView
import com.talrelia.cknetworking.socketmanager.CKNetworking
import com.cytavel.basebundle.YTaxiGlobal
import com.cytavel.ytaxi.utils.AppInfoUtils
import com.cytavel.bundlelibrary.business.presenter.common.DialogCallbacks
import com.cytavel.corebundle.cache.UserDataCache
import com.cytavel.corebundle.datasource.DataSourceFactory
import com.cytavel.ytaxi.AppResources
import com.cytavel.ytaxi.business.login.activity.LoginCheckActivity
import com.cytavel.ytaxi.business.main.model.GetDriverInfoModel
import com.cytavel.ytaxi.business.order.service.UpdateTaxiPositionsService
import com.cytavel.ytaxi.business.personal.YTaxiPersonalDataSource
import com.cytavel.ytaxi.business.personal.dialog.ImageDialog
import com.cytavel.ytaxi.foundation.YBaseAnimActivity
import com.cytavel.ytaxi.widget.ItemBar
import com.cytavel.ytaxi.widget.TitleBar
import org.jetbrains.anko.startActivity

class PersonalInfoActivity : YBaseAnimActivity() {

    /**
     * Assigned in bindDriverInfo; reading it before initViews runs throws because it is lateinit.
     */
    private lateinit var driverInfo: GetDriverInfoModel

    companion object {
        fun start(context: Context, driverInfo: GetDriverInfoModel) {
            // The key must match the one bindDriverInfo reads back.
            context.startActivity<PersonalInfoActivity>("DRIVER_INFO" to driverInfo)
        }
    }

    override fun getLayoutId() = AppResources.LayoutRes.ytaxi_activity_personal_info

    override fun initViews() {
        super.initViews()
        bindDriverInfo()
        setupClickListeners()
    }

    override fun getThemeId() = AppResources.StyleRes2.driver_theme_dark

    override fun getTitleBar(): TitleBar = findViewById(AppResources.IdRes.titleBar)
    override fun onYTaxiTitleBarLeftBtnClick(view: View) {
        finish()
    }

    private fun bindDriverInfo() {
        // The non-null cast throws if the extra is missing or holds another type, so this screen
        // must be opened through start.
        driverInfo = intent.getSerializableExtra("DRIVER_INFO") as GetDriverInfoModel
        findViewById<ItemBar>(AppResources.IdRes.itemName).setDesc(driverInfo.driverName)
        findViewById<ItemBar>(AppResources.IdRes.itemCity).setDesc(driverInfo.cityName)
        findViewById<ItemBar>(AppResources.IdRes.itemCarType).setDesc(driverInfo.carName)
        findViewById<TextView>(AppResources.IdRes.tvAppVersion).text ="V" + AppInfoUtils.getVersionName(this)
    }

    private fun setupClickListeners() {
        findViewById<ItemBar>(AppResources.IdRes.itemLicense).setOnItemClick {
            // Each tap builds a new dialog for the driver licence image URL.
            ImageDialog.create(this).setImageUrl(driverInfo.driverLicense).show()
        }
        findViewById<ItemBar>(AppResources.IdRes.itemVehicleTravelLicense).setOnItemClick {
            ImageDialog.create(this).setImageUrl(driverInfo.vehicleLicense).show()
        }
        findViewById<TextView>(AppResources.IdRes.loginOut).setOnClickListener {
            // Confirm logout; the negative action does nothing
            showDialog(1, null, getString(AppResources.StringRes2.login_out_hint), getString(AppResources.StringRes2.driver_ensure), null, object : DialogCallbacks.DismissCallback {
                override fun onDismiss() {
                    // Logout runs only from this callback passed with the confirm label.
                    logout2()
                }
            }, {})
        }
    }

    private fun logout2() {
        // On success, networking stops, cached user data is cleared and the position service stops
        // before the login check screen opens. On failure, only the returned message is shown and
        // the session stays as it was.
        dataSource.logout()
            .onSuccess {
                CKNetworking.getInstance().stop(YTaxiGlobal.instance.applicationContext)
                UserDataCache.clearUserData()
                UpdateTaxiPositionsService.stop(this@PersonalInfoActivity)
                LoginCheckActivity.start(this)
            }.onFailed { _, value ->
                showMessage(value)
            }.execute(this)
    }


    /**
     * Looked up by class name on first use in logout2; the cast throws if the factory returns a
     * different type.
     */
    private val dataSource by lazy {
        DataSourceFactory.getDataSource("com.cytavel.ytaxi.business.personal.YTaxiPersonalDataSource") as YTaxiPersonalDataSource
    }
}
