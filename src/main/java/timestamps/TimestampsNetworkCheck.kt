/*
 * Exposes the use case's isNetworkAvailable check as a no-argument Boolean function, returning its
 * answer unchanged.
 */
package timestamps

import com.pritevan.feature.timestamps.usecase.TimestampsUseCaseImpl

internal class TimestampsNetworkCheck(
    private val useCase: TimestampsUseCaseImpl,
) : () -> Boolean {
    override fun invoke() = useCase.isNetworkAvailable()
}
