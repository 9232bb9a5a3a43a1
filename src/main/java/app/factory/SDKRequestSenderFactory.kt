package app.factory

import com.pritevan.network.request.SDKRequestSender

/**
 * Creates a new SDKRequestSender on each call.
 */
internal class SDKRequestSenderFactory: ()-> SDKRequestSender{
    companion object{
        /**
         * The factory holds no state, so one shared instance serves every caller.
         */
        val instance = SDKRequestSenderFactory()
    }
    override fun invoke(): SDKRequestSender {
        return SDKRequestSender()
    }
}
