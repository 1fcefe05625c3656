/*
 * Base class for the app's API requests. Every subclass gets the environment's API URL, forced
 * HTTP, a system code, an IMEI-based device id and the cached user token, all set at construction.
 * A rejected token ends the session: networking and position updates stop, user data is cleared,
 * the login screen is brought to the top, and then the optional callback runs.
 */
package com.cytavel.ytaxi.network

import com.talrelia.ckubt.utils.SystemUtils
import com.cytavel.android.component.envrionment.EnvironmentManager
import com.cytavel.basebundle.YTaxiGlobal
import com.cytavel.corebundle.cache.UserDataCache
import com.cytavel.corebundle.net.NetworkHelper
import com.cytavel.corebundle.net.model.api.ApiRequest
import com.cytavel.ytaxi.business.login.activity.LoginCheckActivity
import com.cytavel.ytaxi.business.order.service.UpdateTaxiPositionsService

/**
 * <p>网络请求统一处理类.</p>
 */
abstract class YTaxiApiRequest<Result>(
        apiName: String
) : ApiRequest<Result>(apiName, EnvironmentManager.instance.appEnvironment.apiUrl) {

    /**
     * The empty default is replaced in init by the IMEI lookup.
     */
    var deviceId: String = ""

    init {
        forceHttp = true
        systemCode = "92"
        val context = YTaxiGlobal.instance.applicationContext
        deviceId = SystemUtils.getImei(context)
        val userData = UserDataCache.getUserData()
        // The token is copied when the request is built, so a request built earlier keeps the
        // token it had then.
        token = userData.token

        // Token rejected: drop the session and send the driver back to login
        onTokenInvalid {
            NetworkHelper.stop(context)
            UserDataCache.clearUserData()
            UpdateTaxiPositionsService.stop(context)
            LoginCheckActivity.startClearTop(context)
            // The caller's callback runs last, after all session cleanup has happened.
            notLoginOrTokenInvalidError?.invoke()
        }
    }
}
