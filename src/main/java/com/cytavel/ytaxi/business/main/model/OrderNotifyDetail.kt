/*
 * Carries one order notification: order number, start, destination and current driver positions, a
 * type string and a cancel type defaulting to 3; with all defaults set, Kotlin gives it a
 * no-argument constructor, and Jackson skips unknown fields.
 */
package com.cytavel.ytaxi.business.main.model

import com.cytavel.mapbundle.NamePositionData

import java.io.Serializable

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class OrderNotifyDetail(
        //订单号
        var orderNum: String = "",
        //始发地经纬度
        var startPostion: NamePositionData = NamePositionData(),
        //目的地经纬度
        var endPosition: NamePositionData = NamePositionData(),
        //当前司机经纬度
        var taxiPosition: NamePositionData = NamePositionData(),
        var type: String = "",
        //取消订单的类型
        var cancelType: Int = 3)
    : Serializable
