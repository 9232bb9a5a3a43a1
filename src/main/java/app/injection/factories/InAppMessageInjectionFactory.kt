/*
 * Builds an InAppMessageInjection from the injection's API endpoints, local storage and security
 * injection.
 */
package app.injection.factories

import com.pritevan.dependency.injection.CordialInjection
import com.pritevan.dependency.injection.inappmessage.InAppMessageInjection

internal class InAppMessageInjectionFactory(private val injection: CordialInjection): () -> InAppMessageInjection {
    override fun invoke(): InAppMessageInjection {
        return injection
            .run {
                // The argument set is the same as the inbox fetch factories use.
                InAppMessageInjection(
                    cordialApiEndpoints,
                    localStorageInjection(),
                    sdkSecurityInjection()
                )
            }
    }
}
