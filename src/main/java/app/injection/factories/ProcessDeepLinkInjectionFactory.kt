/*
 * Builds a ProcessDeepLinkInjection whose only input is the injection's messageAttributionManager
 * property.
 */
package app.injection.factories

import com.pritevan.dependency.injection.CordialInjection
import com.pritevan.dependency.injection.deeplink.ProcessDeepLinkInjection

internal class ProcessDeepLinkInjectionFactory(private val injection: CordialInjection): () -> ProcessDeepLinkInjection {
    override fun invoke(): ProcessDeepLinkInjection {
        return injection
            .run {
                // No storage, endpoints or security are involved in this one.
                ProcessDeepLinkInjection(messageAttributionManager)
            }
    }
}
