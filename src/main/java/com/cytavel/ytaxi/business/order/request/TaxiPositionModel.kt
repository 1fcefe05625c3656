/*
 * Holds one reported taxi position (device, driver, type, order, longitude, latitude, time) as a
 * Serializable value, and Jackson skips unknown JSON properties when reading it.
 */
package com.cytavel.ytaxi.business.order.request

import java.io.Serializable

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class TaxiPositionModel(
        /**设备号*/var deviceNum: String?,

        /**司机工号*/ var driverCode: String,

        /**类型*/ var type: String,

        /**订单号*/var orderNum: String?,

        /**经度*/var lon: Double,

        /**纬度*/var lat: Double,

        /**时间*/var time: Long) : Serializable
