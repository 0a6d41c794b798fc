/*
 * Formats, parses and compares dates and timestamps using SimpleDateFormat with Locale.CHINA and
 * Calendar, both in the default time zone. Most same-day, same-month and same-year checks format
 * both dates with one pattern and compare the strings, so the pattern decides the precision.
 * formatQQTime chains these checks to pick a chat-style relative label. The other helpers derive
 * ages, decades, time-of-day labels and zodiac signs from a timestamp. The object keeps no mutable
 * state; formatters and Calendars are created per call rather than shared.
 */
package com.pelmelio.utils

import android.annotation.SuppressLint
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 *日期相关工具
 */
object DateUtils {
    /**
     * Patterns passed as the type or format argument to the methods below; any other
     * SimpleDateFormat pattern is accepted too.
     */
    const val FORMAT_TYPE_1 = "yyyy-MM-dd HH:mm:ss"
    const val FORMAT_TYPE_2 = "yyyy年MM月dd日 HH时mm分ss秒"
    const val FORMAT_TYPE_3 = "yyyy-MM-dd HH:mm"
    const val FORMAT_TYPE_4 = "yyyy年MM月dd日 HH时mm分"
    const val FORMAT_TYPE_5 = "yyyy年MM月dd日"
    const val FORMAT_TYPE_6 = "HH:mm"
    const val FORMAT_TYPE_7 = "yyyy-MM-dd"
    const val FORMAT_TYPE_8 = "HH"
    const val FORMAT_TYPE_9 = "MM/dd"
    const val FORMAT_TYPE_10 = "yyyy"
    const val FORMAT_TYPE_11 = "yyyy/MM/dd HH:mm"
    const val FORMAT_TYPE_12 = "yyyy/MM/dd"
    const val FORMAT_TYPE_13 = "yyyyMMdd"


    /**
     * Fixed-length units in milliseconds: a minute is 60,000, an hour 3,600,000 and a day
     * 86,400,000.
     */
    const val MINUTE_OF_MILLISECOND = 60 * 1000L
    const val HOUR_OF_MILLISECOND = 60 * MINUTE_OF_MILLISECOND
    const val DAY_OF_MILLISECOND = 24 * HOUR_OF_MILLISECOND
    /**
     * A month is taken as exactly 30 days, 2,592,000,000 ms, so it does not follow calendar month
     * lengths.
     */
    const val MONTH_OF_MILLISECOND = 30 * DAY_OF_MILLISECOND


    /**
     * 获取当前时间时间戳
     */

    fun currentTimeMillis(): Long {
        return System.currentTimeMillis()
    }

    @Throws(ParseException::class)
    fun parse(time: String, type: String): Date {
        // SimpleDateFormat throws ParseException when the text does not match the pattern; a null
        // parse result is replaced by the current time.
        return SimpleDateFormat(type, Locale.CHINA).parse(time) ?: Date()
    }

    fun format(time: Long, type: String): String {
        return SimpleDateFormat(type, Locale.CHINA).format(Date(time))
    }

    /**
     * Because date has a default but comes before type, a caller who wants the current time must
     * pass type as a named argument.
     */
    fun format(date: Date = Date(), type: String): String =
        SimpleDateFormat(type, Locale.CHINA).format(date)


    fun millisecond2minute(millisecond: Long): Long {
        // Integer division truncates, so 119,999 ms gives 1 minute.
        return millisecond / MINUTE_OF_MILLISECOND
    }

    fun minute2millisecond(min: Long): Long {
        return min * MINUTE_OF_MILLISECOND
    }

    fun isSameDay(date: Date): Boolean {
        return isEqualsDate(date, Date(), FORMAT_TYPE_7)
    }

    /**
     * First requires the same calendar year, then compares WEEK_OF_YEAR and the week-based year of
     * now and date; the first day of the week follows the default locale's Calendar.
     */
    fun isSameWeek(date: Date): Boolean {
        if (isSameYear(date)) {
            val nowCalendar = Calendar.getInstance()
            val nowWeek = nowCalendar.get(Calendar.WEEK_OF_YEAR)

            val otherCalendar = Calendar.getInstance()
            otherCalendar.time = date

            val otherWeek = otherCalendar.get(Calendar.WEEK_OF_YEAR)

            return nowWeek == otherWeek && nowCalendar.weekYear == otherCalendar.weekYear
        }
        return false
    }

    fun isSameMonth(date: Date): Boolean {
        return isEqualsDate(date, Date(), "yyyy-MM")
    }

    fun isSameYear(date: Date): Boolean {
        return isEqualsDate(date, Date(), FORMAT_TYPE_10)
    }


    /**
     * Moves date one day forward and checks whether that lands on today, so any moment of the
     * previous calendar day matches.
     */
    fun isYesterday(date: Date): Boolean {
        return isSameDay(getNextDay(date, 1))
    }

    /**
     * 比较两个日期是否相等
     */
    fun isEqualsDate(d1: Date, d2: Date, format: String): Boolean {
        // Equality depends only on the fields in the pattern: with "yyyy-MM", any two moments in
        // the same month are equal.
        return format(d1, format) == format(d2, format)
    }


    /**
     * 比较两个时间戳是否相等
     */
    fun isEqualsTimeMillis(l1: Long, l2: Long, format: String): Boolean {
        return format(l1, format) == format(l2, format)
    }

    /**
     * 返回指定日期的n天后的日期 如果n为负数 则问n天之前的日期
     */
    fun getNextDay(date: Date, n: Int): Date {
        // Calendar.add carries over month and year boundaries, so adding 1 to the last day of a
        // month gives the first day of the next.
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.add(Calendar.DATE, n)
        return calendar.time
    }

    /**
     * get QQ style date
     * @return 分钟前;HH:mm;昨天 HH:mm；周日 HH:mm;MM-dd HH:mm;yyyy-MM-dd HH:mm
     */
    @SuppressLint("SimpleDateFormat")
    fun formatQQTime(timeMillis: Long): String {
        val target = Calendar.getInstance()
        target.timeInMillis = timeMillis

        // Checks run in order: same year, then today, yesterday, same week, else month-day and
        // time; other years get the full date and time. Only the first branch that matches is
        // used.
        return when {
            isSameYear(target.time) -> when {
                isSameDay(target.time) -> {
                    // minutesAgo truncates toward zero: 0 or 1 minute gives "刚刚", 5 gives "5分钟前",
                    // and from 60 on only HH:mm is shown. A later time today gives a negative
                    // difference and also yields "刚刚".
                    val minuteDiff = minutesAgo(timeMillis)
                    if (minuteDiff < 60) {
                        if (minuteDiff > 1) "${minuteDiff}分钟前" else "刚刚"
                    } else {
                        val dateFormat = SimpleDateFormat(FORMAT_TYPE_6, Locale.CHINA)
                        dateFormat.format(target.time)
                    }
                }
                isYesterday(target.time) -> {
                    val dateFormat = SimpleDateFormat(FORMAT_TYPE_6, Locale.CHINA)
                    "昨天 ${dateFormat.format(target.time)}"
                }
                // Reached for days of the current week that are neither today nor yesterday; the
                // weekday label comes from DAY_OF_WEEK.
                isSameWeek(target.time) -> {
                    val weekDesc = when {
                        target.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY -> "周一"
                        target.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY -> "周二"
                        target.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY -> "周三"
                        target.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY -> "周四"
                        target.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY -> "周五"
                        target.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY -> "周六"
                        target.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY -> "周日"
                        else -> null
                    }

                    val dateFormat = SimpleDateFormat(FORMAT_TYPE_6, Locale.CHINA)
                    "$weekDesc ${dateFormat.format(target.time)}"

                }
                else -> {
                    // Same year but outside the current week: month-day plus time, in the form
                    // MM-dd HH:mm.
                    val dateFormat = SimpleDateFormat("MM-dd " + FORMAT_TYPE_6, Locale.CHINA)
                    dateFormat.format(target.time)
                }
            }
            else -> {
                // Any other year shows the full yyyy-MM-dd HH:mm.
                val dateFormat = SimpleDateFormat(FORMAT_TYPE_3, Locale.CHINA)
                dateFormat.format(target.time)
            }
        }
    }

    /**
     *  已经经过的分钟数
     */
    fun minutesAgo(timeMillis: Long): Int = ((System.currentTimeMillis() - timeMillis) / MINUTE_OF_MILLISECOND).toInt()

    /**
     * 已经经过的天数
     * @param timeMillis1  起始的毫秒数
     * @param timeMillis2  目标毫秒数
     */
    fun differenceInDays(timeMillis1: Long, timeMillis2: Long): Int = ((timeMillis1 - timeMillis2) / DAY_OF_MILLISECOND).toInt()

    /**
     * 根据时间戳获取时间段描述
     * @return 返回时间段描述
     */
    fun getTimePeriodDesc(timeMillis: Long): String {
        // HH yields 0–23 in the default time zone; at 14:30 it gives 14, which falls in 13..14 and
        // returns "中午".
        val hour = format(timeMillis, FORMAT_TYPE_8).toInt()

        // The ranges do not overlap; a value outside all of them returns an empty string.
        return when (hour) {
            in 0..3 -> "凌晨"
            in 4..6 -> "深夜"
            in 7..9 -> "早晨"
            in 10..12 -> "上午"
            in 13..14 -> "中午"
            in 15..18 -> "下午"
            in 19..20 -> "傍晚"
            in 21..24 -> "晚上"
            else -> ""
        }
    }

    /**
     * 获取年份所在的年代
     * @return 例如 2011 返回 10
     */
    fun getYearAfter(timeMillis: Long): Int {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeMillis
        // Keeps only the tens digit of the year and scales it by 10: 2011 → 201 → 1 → 10, 1999 →
        // 90, 2001 → 0. The century is dropped, so 1911 and 2011 both give 10.
        return ((calendar.get(Calendar.YEAR)) / 10) % 10 * 10
    }


    /**
     * 获取年份所在的年代文本
     * @return 例如 2011 返回 "10"，2001 返回 "00"
     */
    fun getYearAfterText(timeMillis: Long): String {
        val year = getYearAfter(timeMillis)
        // Only the zero decade needs padding to two digits; every other result already has two.
        return if (year == 0) "00" else "$year"
    }

    /**
     * Returns the age in whole years as a string, or an empty string when the birthday lies after
     * now.
     */
    fun birthdayOfDate(birthday: Date): String {
        val now: Calendar = Calendar.getInstance()
        val birth: Calendar = Calendar.getInstance()
        birth.time = birthday

        //当前日期在生日之前，年龄计算有问题，返回空字符串
        if (now.before(birth)) {
            return ""
        }
        // Calendar.MONTH is zero-based, but only relative comparisons are made, so that offset
        // cancels out.
        val nowYear = now[Calendar.YEAR]
        val nowMonth = now[Calendar.MONTH]
        val nowDay = now[Calendar.DAY_OF_MONTH]
        val birthYear = birth[Calendar.YEAR]
        val birthMonth = birth[Calendar.MONTH]
        val birthDay = birth[Calendar.DAY_OF_MONTH]
        var age: Int = nowYear - birthYear

        //按照减法原理，当前月份小于生日月份，则不足一年，age--; 如果月份相等，当前日小于生日的日期，不足一年，age--
        if (nowMonth < birthMonth || nowMonth == birthMonth && nowDay < birthDay) {
            // With a year difference of 24 and today one day short of the birthday's month and
            // day, the result is 23.
            age--
        }
        return age.toString() + ""
    }

    /**
     * dayArr[i] is the day of month i+1 on which the next sign begins. constellationArr has 13
     * entries, so December can step to index 12, which repeats 摩羯座.
     */
    private val dayArr = intArrayOf(20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22)
    private val constellationArr = arrayOf(
        "摩羯座",
        "水瓶座",
        "双鱼座",
        "白羊座",
        "金牛座",
        "双子座",
        "巨蟹座",
        "狮子座",
        "处女座",
        "天秤座",
        "天蝎座",
        "射手座",
        "摩羯座"
    )

    fun getConstellation(timeMillis: Long): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeMillis

        // Converts the zero-based MONTH to 1–12; the index math below depends on this.
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        // Before the month's threshold day the sign is constellationArr[month-1], from that day on
        // it is constellationArr[month]: 20 March checks dayArr[2] = 21 and gives index 2, 双鱼座; 21
        // March gives index 3, 白羊座; 25 December gives index 12, 摩羯座.
        return if (day < dayArr[month - 1]) {
            constellationArr[month - 1]
        } else constellationArr[month]
    }

}
