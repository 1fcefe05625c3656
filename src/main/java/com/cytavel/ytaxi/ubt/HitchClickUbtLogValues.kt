/*
 * Holds a fixed set of click-tracking events for the passenger and driver home screens and their
 * sub-pages. Each event is built once as a ClickBtnLogEvent and shared by callers. Every entry
 * passes a button name, then a page name, then the same module label as its third argument.
 */
package com.cytavel.ytaxi.ubt

import com.cytavel.bundlelibrary.ubt.ClickBtnLogEvent

/**
 * The twelve events are created when the object is first accessed, so each button reuses one
 * instance instead of building a new event.
 */
object HitchClickUbtLogValues {
    val CLICK_MAIN_TAB_PASSENGER = ClickBtnLogEvent("APP_顺风车_乘客tab", "APP_顺风车_车主首页", "顺风车")              //主页tab首页
    val CLICK_MAIN_TAB_DRIVER = ClickBtnLogEvent("APP_顺风车_车主tab", "APP_顺风车_乘客首页", "顺风车")                //首页tab车主
    val CLICK_PASSENGER_FIND = ClickBtnLogEvent("APP_顺风车_乘客页发现文字链", "APP_顺风车_乘客首页", "顺风车")           //首页-发现 文字链
    val CLICK_DRIVER_FIND = ClickBtnLogEvent("APP_顺风车_车主页发现文字链", "APP_顺风车_车主首页", "顺风车")              //首页-发现 文字链
    val CLICK_PASSENGER_BANNER = ClickBtnLogEvent("APP_顺风车_乘客页banner", "APP_顺风车_乘客首页", "顺风车")           //首页-banner
    val CLICK_DRIVER_BANNER = ClickBtnLogEvent("APP_顺风车_车主页banner", "APP_顺风车_车主首页", "顺风车")              //首页-banner
    val CLICK_PASSENGER_ROUTE_ADD = ClickBtnLogEvent("APP_顺风车_乘客页_添加常用路线", "APP_顺风车_乘客首页", "顺风车")   //首页常用路线-添加常用路线
    val CLICK_DRIVER_ROUTE_ADD = ClickBtnLogEvent("APP_顺风车_车主页_添加常用路线", "APP_顺风车_车主首页", "顺风车")     //首页常用路线-添加常用路线
    val CLICK_PASSENGER_ROUTE_MANAGE = ClickBtnLogEvent("APP_顺风车_乘客页_常用路线管理", "APP_顺风车_乘客首页", "顺风车")  //首页常用路线-常用路线管理
    val CLICK_DRIVER_ROUTE_MANAGE = ClickBtnLogEvent("APP_顺风车_车主页_常用路线管理", "APP_顺风车_车主首页", "顺风车")     //首页常用路线-常用路线管理
    val CLICK_DRIVER_AUTH = ClickBtnLogEvent("APP_顺风车_车主未认证页_认证车主", "APP_顺风车_车主首页", "顺风车")             //车主跳入未认证页-认证车主
    val CLICK_DRIVER_MODIFY = ClickBtnLogEvent("APP_顺风车_车主驳回页_去修改", "APP_顺风车_车主首页", "顺风车")                  //车主跳入驳回页-去修改
}
