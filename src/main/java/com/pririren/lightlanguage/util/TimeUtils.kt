/*
 * Formats durations and timestamps as display strings. Durations, in seconds or milliseconds, are
 * split into days, hours, minutes and seconds, and each part under 10 gets one leading zero.
 * Timestamps use fixed SimpleDateFormat patterns. Each method creates a new SimpleDateFormat, so
 * calls share no formatter state.
 */
package com.pririren.lightlanguage.util

import java.text.SimpleDateFormat
import java.util.Date

object TimeUtils {

    private var FORMAT = "yyyy-MM-dd HH:mm:ss"
    var FORMAT_YMD="yyyy-MM-dd"



    //将时长（秒）转化为天时分秒
    fun  transformDaoJiShi(secondCount:Long):String{
        // Example: 90061 seconds gives day 1, hour 1, minute 1, second 1, so the result is
        // "01天01小时01分01秒". Days are not wrapped, so counts of 100 days or more print three digits.
        val hour = secondCount/(60*60)%24
        var day = secondCount/(60*60*24)
        val minute = secondCount/60%60
        val second = secondCount%60
        return StringBuffer().apply {
            if (day<10){
                append(0)
            }
        }.append(day).append("天").let {
           val  hourbuffer = StringBuffer().apply {
                if (hour<10){
                    append(0)
                }

            }
            hourbuffer.append(hour).append("小时").let { _ ->
                val minuteBuffer = StringBuffer().apply {
                    if (minute<10){
                        append(0)
                    }

                }
                minuteBuffer.append(minute).append("分").let { _ ->
                    val secondbuffer = StringBuffer().apply {
                        if (second<10){
                            append(0)
                        }
                    }
                    // Here it is the day buffer from the outermost let; the run receiver is
                    // ignored, and secondbuffer already holds the seconds text.
                    secondbuffer.append(second).append("秒").toString().run {
                        "$it$hourbuffer$minuteBuffer$secondbuffer"
                    }
                }
            }
        }
    }




    /**
     * 把毫秒转化成日期
     *
     * @param str : 毫秒数
     * @return
     */
    fun long2Str(str: Long?): String? {
        // A null input returns null instead of a formatted string.
        if (str == null)
            return null
        var rtn: String? = null
        try {
            // The default locale and time zone apply, so the same millisecond value can print
            // differently across devices.
            val sdf = SimpleDateFormat(FORMAT)
            val date = Date(str)
            rtn = sdf.format(date)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return rtn
    }

    fun formatDuring(mss: Long): String {
        // Example: 90061000 ms gives "01天01: 01: 01"; note the space after each colon.
        val days = mss / (1000 * 60 * 60 * 24)
        val hours = mss % (1000 * 60 * 60 * 24) / (1000 * 60 * 60)
        val minutes = mss % (1000 * 60 * 60) / (1000 * 60)
        val seconds = mss % (1000 * 60) / 1000
        return (if (days < 10) "0$days" else "" + days) + "天" + (if (hours < 10) "0$hours" else "" + hours) + ": " + (if (minutes < 10) "0$minutes" else "" + minutes) + ": " + if (seconds < 10) "0$seconds" else "" + seconds
    }

    fun formatDuring2(mss: Long): String {
        val days = mss / (1000 * 60 * 60 * 24)
        val hours = mss % (1000 * 60 * 60 * 24) / (1000 * 60 * 60)
        val minutes = mss % (1000 * 60 * 60) / (1000 * 60)
        val seconds = mss % (1000 * 60) / 1000
        // Same split as formatDuring, but days end with ":" and the later separators are ": ",
        // e.g. "01:01: 01: 01".
        return (if (days < 10) "0$days" else "$days") + ":" + (if (hours < 10) "0$hours" else "$hours") + ": " + (if (minutes < 10) "0$minutes" else "" + minutes) + ": " + if (seconds < 10) "0$seconds" else "" + seconds
    }

    fun DateToString(source: Date): String {
        // HH is 24-hour time in the default time zone.
        val dateStr = SimpleDateFormat("HH:mm").format(source)
        return dateStr
    }

    fun DateToString2(source: Date): String {
        val dateStr = SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(source)
        return dateStr
    }

    fun DateToString3(source: Date): String {
        val dateStr = SimpleDateFormat("MM-dd HH:mm").format(source)
        return dateStr
    }

}
