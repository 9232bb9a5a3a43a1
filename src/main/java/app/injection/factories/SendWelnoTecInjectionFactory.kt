package app.injection.factories

import com.pritevan.dependency.injection.CordialInjection
import com.pritevan.dependency.injection.sendcontactorder.SendWelnoTecInjection

internal class SendWelnoTecInjectionFactory(private val injection: CordialInjection): () -> SendWelnoTecInjection {
    /**
     * Takes the same four dependencies, in the same order, as the send-event and contact-cart
     * factories.
     */
    override fun invoke(): SendWelnoTecInjection {
        return injection
            .run {
                SendWelnoTecInjection(
                    preferences,
                    cordialApiEndpoints,
                    localStorageInjection(),
                    sdkSecurityInjection()
                )
            }
    }
}
