/*
 * Converts between Date values and GMT ISO-8601 style strings, with or without milliseconds, and
 * compares epoch-millisecond times against the current clock. Each parse or format builds its own
 * SimpleDateFormat, so no formatter is shared between threads. isDateExpired passes an expiry
 * string through getTime, which uses getDate, and then compares the result with getCurrentTime
 * through isNewerThan.
 */
package com.pritevan.util

import android.annotation.SuppressLint
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

object TimeUtils {

    fun getTimestamp(date: Date = Date(), isMillis: Boolean = false): String {
        val tz = TimeZone.getTimeZone("GMT")
        val df = if (isMillis) {
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.UK)
        } else {
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.UK)
        }
        df.timeZone = tz
        return df.format(date)
    }

    fun getDate(timestamp: String, isMillis: Boolean = false): Date {
        val tz = TimeZone.getTimeZone("GMT")
        val df = if (isMillis) {
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.UK)
        } else {
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.UK)
        }
        df.timeZone = tz
        // A null parse result falls back to the current time, while an unparsable string throws
        // ParseException.
        return df.parse(timestamp) ?: Date()
    }

    fun getTime(timestamp: String, isMillis: Boolean): Long {
        return getDate(timestamp, isMillis).time
    }

    @SuppressLint("SimpleDateFormat")
    fun is24HoursPassed(timestamp: String): Boolean {
        val tz = TimeZone.getTimeZone("GMT")
        val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.UK)
        df.timeZone = tz
        val date = df.parse(timestamp)
        return if (date != null) {
            // 86400000 ms is 24 hours, so a stamp from exactly one day ago returns true; a
            // malformed stamp throws rather than returning false.
            System.currentTimeMillis() >= date.time + 86400000
        } else {
            false
        }
    }

    fun Long?.isNewerThan(time: Long?): Boolean {
        return if (this != null && time != null) {
            // If either side is null the result is false, so an unknown time never counts as
            // newer.
            this.compareTo(time) > 0
        } else false
    }

    fun isDateExpired(expirationDate: String?, isMillis: Boolean = false): Boolean {
        val currentTime = getCurrentTime()
        return if (expirationDate != null) {
            // True only when now is strictly after the parsed expiry; a null expiry never expires.
            currentTime.isNewerThan(getTime(expirationDate, isMillis))
        } else false
    }

    fun getCurrentTime() = System.currentTimeMillis()

    fun getCurrentTimeMinusMinutes(minutes: Long = 0): Long {
        // For example, minutes = 5 gives the current time minus 300000 ms.
        return System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(minutes)
    }
    fun getDateIfValid(timestamp: String, isMillis: Boolean = false): Date? {
        return try{
            val tz = TimeZone.getTimeZone("GMT")
            val df = if (isMillis) {
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.UK)
            } else {
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.UK)
            }
            df.timeZone = tz
            df.parse(timestamp) ?: Date()
        }catch (_: ParseException){
            null
        }
    }
}
