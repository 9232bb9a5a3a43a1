/*
 * Exposes the use case's isJwtTokenNotEmpty check as a no-argument Boolean function, returning its
 * answer unchanged.
 */
package timestamps

import com.pritevan.feature.timestamps.usecase.TimestampsUseCaseImpl

internal class TimestampsJwtTokenCheck(
    private val useCase: TimestampsUseCaseImpl,
) : () -> Boolean {
    override fun invoke() = useCase.isJwtTokenNotEmpty()
}
