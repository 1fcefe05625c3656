package com.cytavel.ytaxi.utils

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Checks an 18-character resident ID number. parse() gives 0 when the format, birth date and check
 * digit hold, otherwise the index of the reason in errorMessages().
 */
class StringToIntParser(private val cardId: String) {

    companion object {
        private val WEIGHTS = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
        private const val CHECK_CODES = "10X98765432"

        @JvmStatic
        fun errorMessages(): Array<String> = arrayOf("", "身份证号码应为18位", "身份证号码格式不正确",
                "身份证号码中的出生日期不正确", "身份证号码校验位不正确")
    }

    fun parse(): Int {
        val id = cardId.trim().toUpperCase(Locale.ROOT)
        if (id.length != 18) return 1
        if (!id.substring(0, 17).all { it.isDigit() } || !(id[17].isDigit() || id[17] == 'X')) return 2
        val format = SimpleDateFormat("yyyyMMdd", Locale.ROOT)
        format.isLenient = false
        val birth = try {
            format.parse(id.substring(6, 14))
        } catch (e: Exception) {
            null
        }
        if (birth == null || birth.time > System.currentTimeMillis()) return 3
        val sum = (0 until 17).sumBy { (id[it] - '0') * WEIGHTS[it] }
        return if (CHECK_CODES[sum % 11] == id[17]) 0 else 4
    }
}
