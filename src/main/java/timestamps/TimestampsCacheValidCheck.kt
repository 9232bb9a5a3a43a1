/*
 * Returns true only when the token is non-empty and TimeUtils.isDateExpired reports the expiration
 * as not expired; an empty token gives false without checking the date.
 */
package timestamps

import com.pritevan.util.TimeUtils

class TimestampsCacheValidCheck(
    private val token: String,
    private val expiration: String?,
) : () -> Boolean {
    override fun invoke() = token.isNotEmpty() && !TimeUtils.isDateExpired(expiration, true)
}
