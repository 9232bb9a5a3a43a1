/*
 * A no-argument action that passes its fixed URL to the use case's getTimestamps on every call.
 */
package timestamps

import com.pritevan.feature.timestamps.usecase.TimestampsUseCaseImpl

internal class TimestampsFetch(
    private val useCase: TimestampsUseCaseImpl,
    private val url: String,
) : () -> Unit {
    override fun invoke() {
        useCase.getTimestamps(url)
    }
}
