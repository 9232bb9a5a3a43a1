/*
 * Builds a SendEventInjection from preferences, the API endpoints, local storage and the security
 * injection of the injection passed in.
 */
package app.injection.factories

import com.pritevan.dependency.injection.CordialInjection
import com.pritevan.dependency.injection.sendevent.SendEventInjection

internal class SendEventInjectionFactory(private val injection: CordialInjection): () -> SendEventInjection {
    override fun invoke(): SendEventInjection {
        return injection
            .run {
                // It takes the same four inputs as the delete factory, in the same order.
                SendEventInjection(
                    preferences,
                    cordialApiEndpoints,
                    localStorageInjection(),
                    sdkSecurityInjection()
                )
            }
    }
}
