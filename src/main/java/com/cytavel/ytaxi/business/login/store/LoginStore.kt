package com.cytavel.ytaxi.business.login.store

/**
 * 将登录状态保存到Singleton中
 */
object LoginStore {
    /**
     * Empty until set, and initHintText reads the phone from here.
     */
    var loginPhone: String = ""
    var loginArea: String = ""
}
