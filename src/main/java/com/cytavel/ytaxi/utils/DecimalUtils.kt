/*
 * Formats amounts to two decimals by truncating toward zero with ROUND_DOWN rather than rounding.
 * On any parse failure each function returns its input unchanged. The DecimalUtils object forwards
 * to these functions, and formatBillValue is the same as roundAndStripZeros.
 */
package com.cytavel.ytaxi.utils

import java.math.BigDecimal

fun roundToTwoDecimals(number: Double): String {
    return try {
        // Going through toString gives BigDecimal the short decimal form, so 1.239 becomes "1.23"
        // and 5.0 becomes "5.00"; NaN throws here and comes back as "NaN".
        val bigDecimal = BigDecimal(number.toString())
        val roundedNumber = bigDecimal.setScale(2, BigDecimal.ROUND_DOWN)
        roundedNumber.toPlainString()
    } catch (e: Exception) {
        number.toString()
    }
}

fun String.roundStringToTwoDecimals(): String {
    return try {
        val bigDecimal = BigDecimal(this)
        val roundedNumber = bigDecimal.setScale(2, BigDecimal.ROUND_DOWN)
        roundedNumber.toPlainString()
    } catch (e: Exception) {
        this
    }
}

/**
 * 金额格式化：舍去保留2位，并去掉无效0
 * 如 45.110 -> 45.11
 * 45.00 -> 45
 */
fun String.roundAndStripZeros(): String {
    return try {
        val bigDecimal = BigDecimal(this)
        // stripTrailingZeros can turn 100.00 into 1E+2, but toPlainString still prints "100".
        bigDecimal.setScale(2, BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString()
    } catch (e: Exception) {
        this
    }
}

/** For the callers that write DecimalUtils.x(value); formatBillValue is the bill amount form. */
object DecimalUtils {
    fun roundToTwoDecimals(number: Double) = com.cytavel.ytaxi.utils.roundToTwoDecimals(number)

    fun roundStringToTwoDecimals(value: String) = value.roundStringToTwoDecimals()

    fun roundAndStripZeros(value: String) = value.roundAndStripZeros()

    fun formatBillValue(value: String) = value.roundAndStripZeros()
}
