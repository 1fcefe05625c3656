/*
 * Converts between millisecond timestamps and strings with SimpleDateFormat and labels times
 * relative to the current day. The three display formatters format a timestamp, parse that string
 * back through isToday and isYesterday with the same pattern, and put 今天 or 昨天 in place of the
 * date when it matches. Each call builds its own SimpleDateFormat, so calls share no formatter
 * state.
 */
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
        // An empty format uses the default pattern, and a blank date or a parse failure returns 0,
        // so 0 also serves as the error value.
        try {
            if (!TextUtils.isEmpty(date)) {
                val simpleDateFormat = SimpleDateFormat(if (TextUtils.isEmpty(format)) "yyyy-MM-dd HH:mm:ss" else format,
                        Locale.getDefault())
                return simpleDateFormat.parse(date).time
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return 0
    }

    fun formatDate(time: Long, format: String): String {
        // Zero or negative times give an empty string rather than the epoch.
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
        return before > after
    }

    fun formatDuration(second: Long): String {
        // Minutes are not carried into hours, so 3725 seconds gives "62:05".
        val sec: String = (second % 60L).toString()
        val min: String = (second / 60L).toString()
        return (if (min.length == 1) "0$min" else min).toString() + ":" +
                if (sec.length == 1) "0$sec" else sec
    }

    /**
     * 判断是否为今天
     *
     * @param day 传入的 时间 格式必须与sdf的格式一致
     * @return true今天 false不是
     */
    fun isToday(day: String, sdf: SimpleDateFormat): Boolean {
        val pre = Calendar.getInstance()
        val predate = Date(System.currentTimeMillis())
        pre.time = predate
        val cal = Calendar.getInstance()
        val date = sdf.parse(day)
        cal.time = date
        // Only the year and day of year are compared, in the default time zone, so the time of day
        // is ignored.
        if (cal[Calendar.YEAR] == pre[Calendar.YEAR]) {
            val diffDay = cal[Calendar.DAY_OF_YEAR] - pre[Calendar.DAY_OF_YEAR]
            if (diffDay == 0) {
                return true
            }
        }
        return false
    }

    /**
     * 判断是否为昨天
     *
     * @param day 传入的 时间 格式必须与sdf的格式一致
     * @return true昨天 false不是
     */
    fun isYesterday(day: String, sdf: SimpleDateFormat): Boolean {
        val pre = Calendar.getInstance()
        val predate = Date(System.currentTimeMillis())
        pre.time = predate
        // 退回一天，跨年时也能正确比较
        pre.add(Calendar.DATE, -1)
        val cal = Calendar.getInstance()
        val date = sdf.parse(day)
        cal.time = date
        if (cal[Calendar.YEAR] == pre[Calendar.YEAR]) {
            val diffDay = cal[Calendar.DAY_OF_YEAR] - pre[Calendar.DAY_OF_YEAR]
            if (diffDay == 0) {
                return true
            }
        }
        return false
    }


    /**
     * 相对时间格式
     */
    fun formatRelativeDateTime(millis: Long): String {
        val simpleDateFormatYMDHMS =
            SimpleDateFormat("yyyy年M月d日 HH:mm", Locale.CHINA)
        val strDate = simpleDateFormatYMDHMS.format(millis)
        // index is the position of the space between date and time, so only the time part follows
        // the label.
        val index = strDate.indexOf(" ")
        // Parsing the formatted string back drops the seconds but keeps the calendar day, which is
        // all isToday compares.
        if (isToday(
                strDate,
                simpleDateFormatYMDHMS
            )
        ) return "今天 ${strDate.substring(index)}"
        return if (isYesterday(
                strDate,
                simpleDateFormatYMDHMS
            )
        ) "昨天 ${strDate.substring(index)}"
        else strDate
    }

    /**
     * 相对时间格式
     */
    fun formatShortDateTime(millis: Long): String {
        // With the two-digit yy pattern, SimpleDateFormat parses the year back inside a window
        // around the present, so the today and yesterday checks still work for current times.
        val simpleDateFormatYMDHMS =
            SimpleDateFormat("yy/M/d HH:mm", Locale.CHINA)
        val strDate = simpleDateFormatYMDHMS.format(millis)
        val index = strDate.indexOf(" ")
        if (isToday(
                strDate,
                simpleDateFormatYMDHMS
            )
        ) return "今天 ${strDate.substring(index)}"
        return if (isYesterday(
                strDate,
                simpleDateFormatYMDHMS
            )
        ) "昨天 ${strDate.substring(index)}"
        else strDate
    }

    /**
     * 时间格式
     */
    fun formatDateTime(millis: Long): String {
        val simpleDateFormatYMDHMS =
            SimpleDateFormat("yyyy-M-d HH:mm", Locale.CHINA)
        val strDate = simpleDateFormatYMDHMS.format(millis)
        val index = strDate.indexOf(" ")
        if (isToday(
                strDate,
                simpleDateFormatYMDHMS
            )
        ) return "今天 ${strDate.substring(index)}"
        return if (isYesterday(
                strDate,
                simpleDateFormatYMDHMS
            )
        ) "昨天 ${strDate.substring(index)}"
        else strDate
    }

    fun getTomorrowDate(millis: Long): String {
        val simpleDateFormatYMDHMS =
            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val cal: Calendar = Calendar.getInstance()
        cal.setTime(Date(millis))
        // 日期加1(包含了月份天数判断和跨年判断)
        cal.add(Calendar.DATE, 1)
        // The result is zero-padded yyyy-MM-dd in the default time zone.
        return simpleDateFormatYMDHMS.format(cal.time)
    }
}
