/*
 * Builds an UpdateInboxMessageReadStatusInjection from preferences, the API endpoints, local
 * storage and the security injection of the injection passed in.
 */
package app.injection.factories

import com.pritevan.dependency.injection.CordialInjection
import com.pritevan.dependency.injection.inboxmessage.updateinboxmessagereadstatus.UpdateInboxMessageReadStatusInjection

internal class UpdateInboxMessageReadStatusInjectionFactory(
    private val injection: CordialInjection
): () -> UpdateInboxMessageReadStatusInjection {
    override fun invoke(): UpdateInboxMessageReadStatusInjection {
        return injection
            .run {
                // The four inputs are passed positionally, in the same order as for the delete and
                // send-event injections.
                UpdateInboxMessageReadStatusInjection(
                    preferences,
                    cordialApiEndpoints,
                    localStorageInjection(),
                    sdkSecurityInjection()
                )
            }
    }
}
