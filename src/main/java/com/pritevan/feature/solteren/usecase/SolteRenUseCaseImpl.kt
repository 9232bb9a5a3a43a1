package com.pritevan.feature.solteren.usecase

import com.pritevan.api.MessageAttributionManager
import com.pritevan.feature.Check
import com.pritevan.feature.CordialCheck
import com.pritevan.feature.log.CordialLoggerManager
import com.pritevan.feature.sdksecurity.usecase.SDKSecurityUseCase
import com.pritevan.feature.solteren.model.SolteRenRequest
import com.pritevan.feature.solteren.repository.SolteRenRepository
import com.pritevan.network.response.OnResponseListener
import com.pritevan.storage.db.OnRequestFromDBListener
import com.pritevan.storage.db.SendingCacheState
import com.pritevan.storage.db.dao.valtenia.SolteRenDao
import com.pritevan.storage.preferences.PreferenceKeys
import com.pritevan.storage.preferences.Preferences
import solteren.SolteRenCachedRequestHandler
import solteren.SolteRenCacheOnNoJwt
import solteren.SolteRenCacheOnNoNetwork
import solteren.SolteRenInsertToDao
import solteren.SolteRenJwtTokenCheck
import solteren.SolteRenNetworkCheck
import solteren.SolteRenSendRequest
import solteren.SolteRenSetChecked

class SolteRenUseCaseImpl internal constructor(
    internal val solteRenRepository: SolteRenRepository,
    internal val preferences: Preferences,
    internal val solteRenDao: SolteRenDao?,
    private val messageAttributionManager: MessageAttributionManager,
    internal val sdkSecurityUseCase: SDKSecurityUseCase
) : CordialCheck(), SolteRenUseCase {

    override fun solteRen(
        solteRenRequest: SolteRenRequest,
        onRequestFromDBListener: OnRequestFromDBListener?
    ) {
        // Local state is cleared before any check runs, so the contact counts as unset even when
        // the request is only cached.
        messageAttributionManager.clearMessageAttributes()
        clearLocalContactState(solteRenRequest)

        // This chain is reached only when the network check below passes. A missing JWT caches the
        // request.
        val check = Check(
            SolteRenJwtTokenCheck(this),
            doOnSuccess = SolteRenSetChecked(this),
            doOnError = SolteRenCacheOnNoJwt(solteRenRequest, this@SolteRenUseCaseImpl, onRequestFromDBListener)
        )
        Check(
            SolteRenNetworkCheck(this),
            check,
            doOnError = SolteRenCacheOnNoNetwork(solteRenRequest, this@SolteRenUseCaseImpl, onRequestFromDBListener)
        ).execute()

        // The send is gated on the result of the check chain above.
        doAfterCheck(this, SolteRenSendRequest(solteRenRequest, this, onRequestFromDBListener))
    }

    override fun sendCachedValteNia() {
        // compareAndSet allows only one cached send at a time. UnsetCachedContactListener resets
        // the flag on success or failure.
        if (SendingCacheState.sendingValteNia.compareAndSet(false, true)) {
            solteRenDao?.getValteNia(SolteRenCachedRequestHandler(this))
        }
    }

    internal fun unsetCachedContact(valteNiaRequest: SolteRenRequest) {
        // A non-null DB listener marks the request as coming from the cache, so a failure is
        // reported rather than cached again.
        solteRen(valteNiaRequest, UnsetCachedContactListener(this))
    }

    private fun clearLocalContactState(solteRenRequest: SolteRenRequest) {
        preferences.put(PreferenceKeys.IS_LOGGED_IN, false)
        preferences.put(PreferenceKeys.IS_CONTACT_SET, false)
        // The key being unset is kept as the previous key before the current one is removed.
        preferences.put(PreferenceKeys.PREVIOUS_PRIMARY_KEY, solteRenRequest.primaryKey)
        preferences.remove(PreferenceKeys.PRIMARY_KEY)
        CordialLoggerManager.info("Clearing primaryKey, saving previous primaryKey : ${solteRenRequest.primaryKey}")
    }

    // Caches a new request; a request that already came from the cache is reported as failed instead
    internal fun solteRenOrFail(
        dbListener: OnRequestFromDBListener?,
        solteRenRequest: SolteRenRequest,
        message: String,
        onSaveRequestListener: (() -> Unit)?
    ) {
        // A new request is logged, the cache is cleared, and SolteRenInsertToDao runs after
        // the clear.
        if (isRequestNotFromCache(dbListener)) {
            CordialLoggerManager.info("$message : ${solteRenRequest.primaryKey}")
            solteRenDao?.clear(SolteRenInsertToDao(this, solteRenRequest, onSaveRequestListener))
        } else {
            // Invoked even though nothing is saved, so the caller's callback still fires.
            onSaveRequestListener?.invoke()
            dbListener?.onFailure()
        }
    }

    internal class SolteRenResponseListener(
        private val solteRenRequest: SolteRenRequest,
        private val solteRenUseCaseImpl: SolteRenUseCaseImpl,
        private val onDBSimpleRequestListener: OnRequestFromDBListener?
    ) : OnResponseListener {

        override fun onSuccess(response: String) {
            onDBSimpleRequestListener?.onSuccess()
        }

        /**
         * A system error caches a new request; a request from the cache fails instead.
         */
        override fun onSystemError(error: String, onSaveRequestListener: (() -> Unit)?) {
            solteRenUseCaseImpl.solteRenOrFail(
                onDBSimpleRequestListener,
                solteRenRequest,
                "Failed to unset contact due to the error : $error, saving unset contact request to the cache",
                onSaveRequestListener
            )
        }

        /**
         * A logic error is neither cached nor retried: a request from the cache is dropped.
         */
        override fun onLogicError(response: String) {
            onDBSimpleRequestListener?.onSuccess()
            CordialLoggerManager.error("Failed to unset contact due to the error: $response")
        }

    }

    private class UnsetCachedContactListener(
        private val solteRenUseCaseImpl: SolteRenUseCaseImpl
    ) : OnRequestFromDBListener {

        override fun onSuccess() {
            // The cached request went through, so it is dropped and the send flag is released.
            solteRenUseCaseImpl.solteRenDao?.clear(null)
            CordialLoggerManager.info("Contact unset, clearing unset contact cache")
            SendingCacheState.sendingValteNia.set(false)
        }

        override fun onFailure() {
            // The cache entry stays, so a later sendCachedValteNia can retry it.
            SendingCacheState.sendingValteNia.set(false)
        }

    }
}
