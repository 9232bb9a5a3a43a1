/*
 * Exposes the use case's updateJWT as a no-argument action, so callers can trigger it without
 * holding the use case.
 */
package timestamps

import com.pritevan.feature.timestamps.usecase.TimestampsUseCaseImpl

internal class TimestampsUpdateJwt(
    private val useCase: TimestampsUseCaseImpl,
) : () -> Unit {
    override fun invoke() {
        useCase.updateJWT()
    }
}
