/*
 * Names the string values of order notification types, from assignment and cancellation through
 * meter events to payment results.
 */
package com.cytavel.ytaxi.business.main.model

object OrderNotifyType {

    const val TYPE_ASSIGN_ORDER = "assignOrder"
    const val TYPE_CANCEL_ORDER = "cancelOrder"
    const val TYPE_PAY_SUCCESS = "paySuccess"
    const val TYPE_PAY_FAILED = "payFail"
    const val TYPE_PRESS_METER = "takeUserMeter"
    //到达目的地
    const val TYPE_UP_METER = "arriveDestinationMeter"
    const val QRCODE_PAY_RESULT = "qrcodePayResult"
}
