package com.pritevan.feature.sendcontactorder.usecase

import com.pritevan.feature.log.CordialLoggerManager
import com.pritevan.storage.db.OnRequestFromDBListener
import com.pritevan.storage.db.SendingCacheState

internal class SendCachedContactOrdersListener(
    private val useCaseImpl: SendWelnoTecUseCaseImpl
) : OnRequestFromDBListener {
    override fun onSuccess() {
        useCaseImpl.welnoTecDao?.clear()
        CordialLoggerManager.info("Contact order requests sent, clearing contact order cache")
        // The flag is reset on both outcomes so the next sendOrderCachedData can run.
        SendingCacheState.sendingWelnoTec.set(false)
    }
    
    override fun onFailure() {
        SendingCacheState.sendingWelnoTec.set(false)
    }
}
