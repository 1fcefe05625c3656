/*
 * Declares the page-view events for the hitch home screens and the safety pages, each built once
 * as a PageViewLogEvent with a page name followed by the shared module label.
 */
package com.cytavel.ytaxi.ubt

import com.cytavel.bundlelibrary.ubt.PageViewLogEvent

/**
 * Callers log these shared instances as they are.
 */
object HitchPageUbtLogValues {
    val PAGE_MAIN_PASSENGER = PageViewLogEvent("APP_顺风车_乘客首页", "顺风车")          //首页-乘客页 PV
    val PAGE_MAIN_DRIVER = PageViewLogEvent("APP_顺风车_车主首页", "顺风车")               //首页-车主页 PV
    val PAGE_SAFETY_CENTER = PageViewLogEvent("APP_顺风车_安全中心首页", "顺风车")         //PV 安全中心首页P
    val PAGE_ONE_KEY_REPORT_POLICE = PageViewLogEvent("APP_顺风_报警详情页", "顺风车")             //PV 一键报警详情P
    val PAGE_EMERGENCY_CONTACT = PageViewLogEvent("APP_顺风_紧急联系人首页", "顺风车")             //PV 紧急联系人首页P
    val PAGE_ADD_EMERGENCY_CONTACT = PageViewLogEvent("APP_顺风_添加紧急联系人页", "顺风车")             //PV 添加紧急联系人页P
}
