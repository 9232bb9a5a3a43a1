/*
 * Builds a new UpsertContactInjection from the shared injection each time it is invoked.
 */
package app.injection.factories

import com.pritevan.dependency.injection.CordialInjection
import com.pritevan.dependency.injection.upsertcontact.UpsertContactInjection

/**
 * Passed around as a plain no-argument function that yields the contact upsert injection.
 */
internal class UpsertContactInjectionFactory(private val injection: CordialInjection): () -> UpsertContactInjection {
    /**
     * The widest dependency set here; cacheManager() is called on every invoke, so each built
     * injection gets whatever it returns then.
     */
    override fun invoke(): UpsertContactInjection {
        return injection
            .run {
                // Six positional arguments, with cacheManager() placed between the attribution
                // manager and security.
                UpsertContactInjection(
                    preferences,
                    cordialApiEndpoints,
                    localStorageInjection(),
                    messageAttributionManager,
                    cacheManager(),
                    sdkSecurityInjection()
                )
            }
    }
}
