/*
 * Builds a TimestampsInjection from preferences, the API endpoints, the injection's
 * inAppMessageDataInjection() and the security injection.
 */
package app.injection.factories

import com.pritevan.dependency.injection.CordialInjection
import com.pritevan.dependency.injection.timestamps.TimestampsInjection

internal class TimestampsInjectionFactory(private val injection: CordialInjection): () -> TimestampsInjection {
    override fun invoke(): TimestampsInjection {
        return injection
            .run {
                // Local storage is not passed directly here. The in-app message data injection
                // stands in the third position instead.
                TimestampsInjection(
                    preferences,
                    cordialApiEndpoints,
                    inAppMessageDataInjection(),
                    sdkSecurityInjection()
                )
            }
    }
}
