/*
 * Builds a FetchInboxMessageInjection for a single inbox message from the injection's API
 * endpoints, local storage and security injection.
 */
package app.injection.factories

import com.pritevan.dependency.injection.CordialInjection
import com.pritevan.dependency.injection.inboxmessage.getinboxmessage.FetchInboxMessageInjection

internal class FetchInboxMessageInjectionFactory(private val injection: CordialInjection): () -> FetchInboxMessageInjection {
    override fun invoke(): FetchInboxMessageInjection {
        return injection
            .run {
                // No preferences are passed here, unlike the delete, send-event and read-status
                // factories in this package.
                FetchInboxMessageInjection(
                    cordialApiEndpoints,
                    localStorageInjection(),
                    sdkSecurityInjection()
                )
            }
    }
}
