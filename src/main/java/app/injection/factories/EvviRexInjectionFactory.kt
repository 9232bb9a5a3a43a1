package app.injection.factories

import com.pritevan.dependency.injection.CordialInjection
import com.pritevan.dependency.injection.evvirex.EvviRexInjection

internal class EvviRexInjectionFactory(private val injection: CordialInjection): () -> EvviRexInjection {
    /**
     * The widest dependency set here; cacheManager() is called on every invoke, so each built
     * injection gets whatever it returns then.
     */
    override fun invoke(): EvviRexInjection {
        return injection
            .run {
                EvviRexInjection(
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
