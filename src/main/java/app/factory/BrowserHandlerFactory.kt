package app.factory

import com.pritevan.feature.deeplink.model.browser.BrowserHandler

/**
 * Creates a new BrowserHandler on each call.
 */
internal class BrowserHandlerFactory: ()-> BrowserHandler {
    /**
     * The factory holds no state, so one shared instance serves every caller.
     */
    companion object{
        val instance = BrowserHandlerFactory()
    }
    override fun invoke(): BrowserHandler {
        return BrowserHandler()
    }
}
