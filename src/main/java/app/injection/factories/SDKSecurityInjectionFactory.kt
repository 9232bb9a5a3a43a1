/*
 * Builds an SDKSecurityInjection from the API endpoints alone.
 */
package app.injection.factories

import com.pritevan.dependency.injection.CordialInjection
import com.pritevan.dependency.injection.security.SDKSecurityInjection

internal class SDKSecurityInjectionFactory(private val injection: CordialInjection): () -> SDKSecurityInjection {
    override fun invoke(): SDKSecurityInjection {
        return injection
            .run {
                // Several other factories here pass sdkSecurityInjection() on as an argument.
                SDKSecurityInjection(
                    cordialApiEndpoints
                )
            }
    }
}
