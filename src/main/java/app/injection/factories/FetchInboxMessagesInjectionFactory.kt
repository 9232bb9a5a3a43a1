/*
 * Builds a FetchInboxMessagesInjection for the message list from the injection's API endpoints,
 * local storage and security injection.
 */
package app.injection.factories

import com.pritevan.dependency.injection.CordialInjection
import com.pritevan.dependency.injection.inboxmessage.getinboxmessages.FetchInboxMessagesInjection

internal class FetchInboxMessagesInjectionFactory(private val injection: CordialInjection): () -> FetchInboxMessagesInjection {
    override fun invoke(): FetchInboxMessagesInjection {
        return injection
            .run {
                // Same three inputs as the single-message factory, passed in the same order.
                FetchInboxMessagesInjection(
                    cordialApiEndpoints,
                    localStorageInjection(),
                    sdkSecurityInjection()
                )
            }
    }
}
