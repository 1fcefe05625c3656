package com.cytavel.ytaxi.business.order.model

/**
 * 取消单子的方式类型
 */
object CancelType {

    /**
     * 司机取消
     */
    val CANCEL_BY_DRIVER = 1
    /**
     * 顾客取消
     */
    val CANCEL_BY_PASSENGER = 2
    /**
     * 管理员取消
     */
    val CANCEL_BY_ADMIN = 3

}
