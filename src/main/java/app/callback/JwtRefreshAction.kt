/*
 * Action that updates the JWT through the handler's security use case, and does nothing when no
 * use case is set.
 */
package app.callback

import com.pritevan.network.response.SDKResponseHandler

class JwtRefreshAction(private val handler: SDKResponseHandler) : () -> Unit {
    override fun invoke() {
        handler.sdkSecurityUseCase?.updateJWT()
    }
}
