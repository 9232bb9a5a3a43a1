/*
 * Builds a new SendContactOrderInjection from the shared injection each time it is invoked.
 */
package app.injection.factories

import com.pritevan.dependency.injection.CordialInjection
import com.pritevan.dependency.injection.sendcontactorder.SendContactOrderInjection

internal class SendContactOrderInjectionFactory(private val injection: CordialInjection): () -> SendContactOrderInjection {
    /**
     * Takes the same four dependencies, in the same order, as the send-event and contact-cart
     * factories.
     */
    override fun invoke(): SendContactOrderInjection {
        // run makes the injection the receiver, so the arguments below are read as its members.
        return injection
            .run {
                // localStorageInjection and sdkSecurityInjection are called again on each invoke.
                SendContactOrderInjection(
                    preferences,
                    cordialApiEndpoints,
                    localStorageInjection(),
                    sdkSecurityInjection()
                )
            }
    }
}
