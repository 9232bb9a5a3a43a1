/*
 * Builds a DeleteInboxMessageInjection by reading preferences, the API endpoints, local storage
 * and the security injection from the injection passed in.
 */
package app.injection.factories

import com.pritevan.dependency.injection.CordialInjection
import com.pritevan.dependency.injection.inboxmessage.deleteinboxmessage.DeleteInboxMessageInjection

internal class DeleteInboxMessageInjectionFactory(private val injection: CordialInjection): () -> DeleteInboxMessageInjection {
    override fun invoke(): DeleteInboxMessageInjection {
        return injection
            .run {
                DeleteInboxMessageInjection(
                    preferences,
                    cordialApiEndpoints,
                    localStorageInjection(),
                    sdkSecurityInjection()
                )
            }
    }
}
