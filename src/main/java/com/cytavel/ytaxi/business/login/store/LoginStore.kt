/*
 * Keeps the login phone and area in process memory, both empty until set; the verification screen
 * reads the phone.
 */
package com.cytavel.ytaxi.business.login.store

/**
 * 将登录状态保存到Singleton中
 */
object LoginStore {
    private var loginPhone: String = ""
    private var loginArea: String = ""

    fun getLoginPhone() = loginPhone
    fun setLoginPhone(phone: String) { loginPhone = phone }
    fun getLoginArea() = loginArea
    fun setLoginArea(area: String) { loginArea = area }
}
