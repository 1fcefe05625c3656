/*
 * Binds a driver code and push client ID, along with version and platform strings, through the
 * bindClientId API; the response carries no typed data.
 */
package com.cytavel.ytaxi.business.login.request

import com.cytavel.ytaxi.network.YTaxiApiRequest

/**
 * @description: 极光推送注册
 */
class JpushRequest : YTaxiApiRequest<Any>(apiName = "cytavel.driver.bindClientId"){
    /**
     * 司机编号
     */
    var driverCode: String = ""

    /**
     * 客户端ID
     */
    var clientId: String = ""

    var jpushVersion : String = ""

    /**
     * 操作系统（android;ios）
     */
    var platform: String = "2"

    override fun getDataClazz(): Class<Any> = Any::class.java
}
