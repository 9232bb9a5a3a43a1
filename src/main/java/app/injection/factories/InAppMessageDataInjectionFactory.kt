/*
 * Builds an InAppMessageDataInjection from preferences, the API endpoints, the injection's own
 * inAppMessageInjection(), local storage and security.
 */
package app.injection.factories

import com.pritevan.dependency.injection.CordialInjection
import com.pritevan.dependency.injection.inappmessage.InAppMessageDataInjection

internal class InAppMessageDataInjectionFactory(private val injection: CordialInjection): () -> InAppMessageDataInjection {
    override fun invoke(): InAppMessageDataInjection {
        return injection
            .run {
                // The in-app message injection is the third positional argument, between the
                // endpoints and local storage.
                InAppMessageDataInjection(
                    preferences,
                    cordialApiEndpoints,
                    inAppMessageInjection(),
                    localStorageInjection(),
                    sdkSecurityInjection()
                )
            }
    }
}
