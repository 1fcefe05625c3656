package com.cytavel.ytaxi.utils

import android.text.TextUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtils {
    /**
     * 将yyyy-MM-dd HH:mm:ss形式的日期转成日期时间戳
     */
    fun parseDate(date: String, format: String): Long {
        try {
            if (!TextUtils.isEmpty(date)) {
                // An empty format falls back to "yyyy-MM-dd HH:mm:ss". Parsing uses the device
                // locale and time zone.
                val simpleDateFormat = SimpleDateFormat(if (TextUtils.isEmpty(format)) "yyyy-MM-dd HH:mm:ss" else format,
                        Locale.getDefault())
                return simpleDateFormat.parse(date).time
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Unparseable input, or input turned away by the check above, returns 0 instead of
        // throwing.
        return 0
    }

    fun formatDate(time: Long, format: String): String {
        // Zero or negative times give an empty string, so a 0 from parseDate formats as "".
        if (time > 0) {
            val fmt = SimpleDateFormat(format, Locale.getDefault()).format(Date(time))
            return fmt
        }
        return ""
    }

    fun toCalendar(time: Long): Calendar {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        return calendar
    }

    /**
     * 比较before时间是在after之后
     * @param before
     * @param after
     * @return before 在after之后，返回true，否则，false
     */
    fun isAfter(before: Long, after: Long): Boolean {
        // The comparison is strict, so equal times return false.
        return before > after
    }
}
