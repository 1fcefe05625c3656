/*
 * Age and date checks for identity and licence documents, built on Calendar and
 * DateUtils.parseDate. isAdult reads a birth date from fixed positions in the ID number, and
 * isFirstCardOverThreeYears applies the same year, then month, then day comparison to a first
 * issue date. The object forwards to the top-level functions.
 */
package com.cytavel.ytaxi.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * 判断证件是否过期
 * @param expiredDate
 * @return expiredDate true 证件过期，false 证件没过期
 */
fun isExpired(expiredDate: Long): Boolean {
    // Formatting today as yyyy-MM-dd and parsing it back gives local midnight, so a document that
    // expires any time today still counts as not expired.
    val currentDate = DateUtils.parseDate(SimpleDateFormat("yyyy-MM-dd").format(Date()), "yyyy-MM-dd")
    return expiredDate < currentDate
}

/**
 * 判定身份证上的年龄是否已成年
 * @param cardId 身份证号
 * @return 如果已年满18岁，返回true，否则，false
 */
fun isAdult(cardId: String): Boolean {
    // Characters 6 to 13 are read as yyyyMMdd, so shorter strings throw from substring and
    // non-digits throw from toInt.
    val year = cardId.substring(6, 10)
    val month = cardId.substring(10, 12)
    val day = cardId.substring(12, 14)
    val now = Calendar.getInstance()
    val nowYear = now.get(Calendar.YEAR)
    val nowMonth = now.get(Calendar.MONTH) + 1
    val nowDay = now.get(Calendar.DAY_OF_MONTH)
    // 判断是否满18岁
    val age = nowYear - year.toInt()
    // Month and day are checked only when the year difference is exactly 18, and the birthday
    // itself counts, e.g. born on day 20 of month 5 and checked on day 20 of month 5 eighteen
    // years later gives true.
    return if (age > 18) {
        true
    } else if (age < 18) {
        false
    } else {
        val bornMonth = month.toInt()
        nowMonth - bornMonth > 0 ||  nowMonth - bornMonth == 0 && nowDay - day.toInt() >= 0
    }
}

/**
 * 首次领证日期是否在3年以上
 * @param firstCardCalendar 首次领证日期
 * @return 领证日期在3年以上返回true，否则，false
 */
fun isFirstCardOverThreeYears(firstCardCalendar: Calendar): Boolean {
    val now = Calendar.getInstance()
    val nowYear = now.get(Calendar.YEAR)
    val nowMonth = now.get(Calendar.MONTH) + 1
    val nowDay = now.get(Calendar.DAY_OF_MONTH)
    val porsYear = firstCardCalendar.get(Calendar.YEAR)
    val porsMonth = firstCardCalendar.get(Calendar.MONTH) + 1
    val porsDay = firstCardCalendar.get(Calendar.DAY_OF_MONTH)

    val age = nowYear - porsYear
    // The year, month and day comparison works as in isAdult, so the third anniversary day itself
    // returns true.
    if (age < 3) {
        return false
    } else if (age > 3) {
        return true
    } else {
        return nowMonth - porsMonth > 0 ||  nowMonth - porsMonth == 0 && nowDay - porsDay >= 0
    }
}

fun toInteger(s: String?): Int? {
    return StringToIntParser(s!!).parse()
}

/** For the callers that write IdCardUtils.x. */
object IdCardUtils {
    fun isExpired(expiredDate: Long) = com.cytavel.ytaxi.utils.isExpired(expiredDate)

    fun isAdult(cardId: String) = com.cytavel.ytaxi.utils.isAdult(cardId)

    fun isFirstCardOverThreeYears(firstCardCalendar: Calendar) = com.cytavel.ytaxi.utils.isFirstCardOverThreeYears(firstCardCalendar)

    fun toInteger(s: String?) = com.cytavel.ytaxi.utils.toInteger(s)
}
