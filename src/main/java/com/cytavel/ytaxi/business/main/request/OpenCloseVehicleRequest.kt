/*
 * Defines the openCloseVehicle request carrying driving status and driver code; it names Any as
 * its data class, not a model.
 */
package com.cytavel.ytaxi.business.main.request

import com.cytavel.ytaxi.network.YTaxiApiRequest

/**
 * 开关车请求
 */
class OpenCloseVehicleRequest : YTaxiApiRequest<Any>("cytavel.driver.openCloseVehicle") {

    override fun getDataClazz(): Class<Any> = Any::class.java

    /**
     * 开关车司机驾驶状态
     */
    var vehicleDrivingStatus: Int = 0

    /**
     * 司机编码
     */
    var driverCode: String = ""

}
