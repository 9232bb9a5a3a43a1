package app.injection.factories

import com.pritevan.dependency.injection.CordialInjection
import com.pritevan.dependency.injection.solteren.SolteRenInjection

internal class SolteRenInjectionFactory(private val injection: CordialInjection): () -> SolteRenInjection {
    /**
     * Also needs the message attribution manager, between local storage and security; arguments
     * are positional, so their order matters.
     */
    override fun invoke(): SolteRenInjection {
        return injection
            .run {
                SolteRenInjection(
                    preferences,
                    cordialApiEndpoints,
                    localStorageInjection(),
                    messageAttributionManager,
                    sdkSecurityInjection()
                )
            }
    }
}
