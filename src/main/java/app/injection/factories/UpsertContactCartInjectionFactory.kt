/*
 * Builds a new UpsertContactCartInjection from the shared injection on every invoke.
 */
package app.injection.factories

import com.pritevan.dependency.injection.CordialInjection
import com.pritevan.dependency.injection.upsertcontactcart.UpsertContactCartInjection

/**
 * Usable wherever a no-argument function that produces the cart injection is expected.
 */
internal class UpsertContactCartInjectionFactory(private val injection: CordialInjection): () -> UpsertContactCartInjection {
    /**
     * Unlike contact upsert, takes neither the attribution manager nor the cache manager, only
     * preferences, endpoints, local storage and security.
     */
    override fun invoke(): UpsertContactCartInjection {
        // Inside run, preferences and the endpoints are read as members of the injection at call
        // time.
        return injection
            .run {
                UpsertContactCartInjection(
                    preferences,
                    cordialApiEndpoints,
                    localStorageInjection(),
                    sdkSecurityInjection()
                )
            }
    }
}
