package app.injection.factories

import com.pritevan.dependency.injection.CordialInjection
import com.pritevan.dependency.injection.upsertcontactcart.EvviRexCartInjection

internal class EvviRexCartInjectionFactory(private val injection: CordialInjection): () -> EvviRexCartInjection {
    /**
     * Unlike contact upsert, takes neither the attribution manager nor the cache manager, only
     * preferences, endpoints, local storage and security.
     */
    override fun invoke(): EvviRexCartInjection {
        return injection
            .run {
                EvviRexCartInjection(
                    preferences,
                    cordialApiEndpoints,
                    localStorageInjection(),
                    sdkSecurityInjection()
                )
            }
    }
}
