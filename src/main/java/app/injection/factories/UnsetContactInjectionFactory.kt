/*
 * Builds a new UnsetContactInjection from the shared injection on every invoke.
 */
package app.injection.factories

import com.pritevan.dependency.injection.CordialInjection
import com.pritevan.dependency.injection.unsetcontact.UnsetContactInjection

/**
 * Usable wherever a no-argument function that returns the unset-contact injection is expected.
 */
internal class UnsetContactInjectionFactory(private val injection: CordialInjection): () -> UnsetContactInjection {
    /**
     * Also needs the message attribution manager, between local storage and security; arguments
     * are positional, so their order matters.
     */
    override fun invoke(): UnsetContactInjection {
        // Inside run, preferences and messageAttributionManager are read from the injection at
        // call time.
        return injection
            .run {
                UnsetContactInjection(
                    preferences,
                    cordialApiEndpoints,
                    localStorageInjection(),
                    messageAttributionManager,
                    sdkSecurityInjection()
                )
            }
    }
}
