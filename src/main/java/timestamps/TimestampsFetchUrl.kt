/*
 * Exposes the use case's getTimestampsUrl as a no-argument action, discarding anything it returns.
 */
package timestamps

import com.pritevan.feature.timestamps.usecase.TimestampsUseCaseImpl

internal class TimestampsFetchUrl(
    private val useCase: TimestampsUseCaseImpl,
) : () -> Unit {
    override fun invoke() {
        useCase.getTimestampsUrl()
    }
}
