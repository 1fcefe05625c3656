/*
 * Integer codes for order states, numbered 1 to 8 in lifecycle order from waiting to finish, then
 * cancel, plus a separate code 100.
 */
package com.cytavel.ytaxi.business.order.model

/**
 * 订单状态机
 */
object OrderStatus {
    const val ORDER_WAITING = 1
    const val ORDER_REACH_PASSENGER = 2
    const val ORDER_REACH_POSITION = 3
    const val ORDER_DOING = 4
    const val ORDER_REACH_ENDPOINT = 5
    const val ORDER_WAIT_PAY = 6
    const val ORDER_FINISH = 7
    const val ORDER_CANCEL = 8
    const val ORDER_RESTORE_OFFLINE = 100  // restore offline order type
}
