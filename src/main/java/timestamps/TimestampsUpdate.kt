/*
 * Exposes the use case's updateTimestamps as a no-argument action, so callers can trigger it
 * without holding the use case.
 */
package timestamps

import com.pritevan.feature.timestamps.usecase.TimestampsUseCaseImpl

internal class TimestampsUpdate(
    private val useCase: TimestampsUseCaseImpl,
) : () -> Unit {
    override fun invoke() {
        useCase.updateTimestamps()
    }
}
