/*
 * Logs a contact out. unsetContact first clears message attributes and the stored login state,
 * then runs network and JWT checks and gives the send to doAfterCheck. On a system error,
 * unsetContactOrFail clears the logout cache and stores the request, or reports failure for a
 * request from the cache. sendCachedContactLogout gives the cache read to
 * UnsetContactCachedRequestHandler, guarded by the sendingContactLogout flag. unsetCachedContact
 * resends a request with UnsetCachedContactListener.
 */
package com.pritevan.feature.unsetcontact.usecase

import com.pritevan.api.MessageAttributionManager
import com.pritevan.feature.Check
import com.pritevan.feature.CordialCheck
import com.pritevan.feature.log.CordialLoggerManager
import com.pritevan.feature.sdksecurity.usecase.SDKSecurityUseCase
import com.pritevan.feature.unsetcontact.model.UnsetContactRequest
import com.pritevan.feature.unsetcontact.repository.UnsetContactRepository
import com.pritevan.network.response.OnResponseListener
import com.pritevan.storage.db.OnRequestFromDBListener
import com.pritevan.storage.db.SendingCacheState
import com.pritevan.storage.db.dao.contactlogout.UnsetContactDao
import com.pritevan.storage.preferences.PreferenceKeys
import com.pritevan.storage.preferences.Preferences
import unsetcontact.UnsetContactCachedRequestHandler
import unsetcontact.UnsetContactCacheOnNoJwt
import unsetcontact.UnsetContactCacheOnNoNetwork
import unsetcontact.UnsetContactInsertToDao
import unsetcontact.UnsetContactJwtTokenCheck
import unsetcontact.UnsetContactNetworkCheck
import unsetcontact.UnsetContactSendRequest
import unsetcontact.UnsetContactSetChecked

/**
 * The internal members are read by the check and action objects, which all receive this instance.
 */
class UnsetContactUseCaseImpl internal constructor(
    internal val unsetContactRepository: UnsetContactRepository,
    internal val preferences: Preferences,
    internal val unsetContactDao: UnsetContactDao?,
    private val messageAttributionManager: MessageAttributionManager,
    internal val sdkSecurityUseCase: SDKSecurityUseCase
) : CordialCheck(), UnsetContactUseCase {

    override fun unsetContact(
        unsetContactRequest: UnsetContactRequest,
        onRequestFromDBListener: OnRequestFromDBListener?
    ) {
        // Local state is cleared before any check runs, so the contact counts as unset even when
        // the request is only cached.
        messageAttributionManager.clearMessageAttributes()
        // Runs on every call, including a resend from the cache. A resend therefore writes the
        // cached request's key as PREVIOUS_PRIMARY_KEY again and sets both login flags to false
        // again.
        clearLocalContactState(unsetContactRequest)

        // This chain is reached only when the network check below passes. A missing JWT caches the
        // request.
        val jwtCheck = Check(
            UnsetContactJwtTokenCheck(this),
            doOnSuccess = UnsetContactSetChecked(this),
            doOnError = UnsetContactCacheOnNoJwt(unsetContactRequest, this, onRequestFromDBListener)
        )
        Check(
            UnsetContactNetworkCheck(this),
            jwtCheck,
            doOnError = UnsetContactCacheOnNoNetwork(unsetContactRequest, this, onRequestFromDBListener)
        ).execute()

        // The send is gated on the result of the check chain above.
        doAfterCheck(this, UnsetContactSendRequest(unsetContactRequest, this, onRequestFromDBListener))
    }

    override fun sendCachedContactLogout() {
        // compareAndSet allows only one cached send at a time. UnsetCachedContactListener resets
        // the flag on success or failure.
        if (SendingCacheState.sendingContactLogout.compareAndSet(false, true)) {
            unsetContactDao?.getContactLogout(UnsetContactCachedRequestHandler(this))
        }
    }

    internal fun unsetCachedContact(contactLogoutRequest: UnsetContactRequest) {
        // A non-null DB listener marks the request as coming from the cache, so a failure is
        // reported rather than cached again.
        unsetContact(contactLogoutRequest, UnsetCachedContactListener(this))
    }

    private fun clearLocalContactState(unsetContactRequest: UnsetContactRequest) {
        preferences.put(PreferenceKeys.IS_LOGGED_IN, false)
        preferences.put(PreferenceKeys.IS_CONTACT_SET, false)
        // The key being unset is kept as the previous key before the current one is removed.
        preferences.put(PreferenceKeys.PREVIOUS_PRIMARY_KEY, unsetContactRequest.primaryKey)
        preferences.remove(PreferenceKeys.PRIMARY_KEY)
        // The key is logged as given, even when it is blank.
        CordialLoggerManager.info("Clearing primaryKey, saving previous primaryKey : ${unsetContactRequest.primaryKey}")
    }

    // Caches a new request; a request that already came from the cache is reported as failed instead
    internal fun unsetContactOrFail(
        dbListener: OnRequestFromDBListener?,
        unsetContactRequest: UnsetContactRequest,
        message: String,
        onSaveRequestListener: (() -> Unit)?
    ) {
        // A new request is logged, the cache is cleared, and UnsetContactInsertToDao runs after
        // the clear.
        if (isRequestNotFromCache(dbListener)) {
            // The message comes from the caller; for a system error it already contains the error
            // text, and the primary key is appended.
            CordialLoggerManager.info("$message : ${unsetContactRequest.primaryKey}")
            // With a null DAO the request is not stored, and onSaveRequestListener is never called
            // on this branch.
            unsetContactDao?.clear(UnsetContactInsertToDao(this, unsetContactRequest, onSaveRequestListener))
        } else {
            // Invoked even though nothing is saved, so the caller's callback still fires.
            onSaveRequestListener?.invoke()
            dbListener?.onFailure()
        }
    }

    /**
     * Maps the server outcome. Success and logic errors both report success to a cached request's
     * listener, and only system errors lead to caching or failure.
     */
    internal class UnsetContactResponseListener(
        private val unsetContactRequest: UnsetContactRequest,
        private val unsetContactUseCaseImpl: UnsetContactUseCaseImpl,
        private val onDBSimpleRequestListener: OnRequestFromDBListener?
    ) : OnResponseListener {

        override fun onSuccess(response: String) {
            // For a new request the DB listener may be null, so success has no further effect
            // here.
            onDBSimpleRequestListener?.onSuccess()
        }

        /**
         * A system error caches a new request; a request from the cache fails instead.
         */
        override fun onSystemError(error: String, onSaveRequestListener: (() -> Unit)?) {
            unsetContactUseCaseImpl.unsetContactOrFail(
                onDBSimpleRequestListener,
                unsetContactRequest,
                "Failed to unset contact due to the error : $error, saving unset contact request to the cache",
                onSaveRequestListener
            )
        }

        /**
         * A logic error is neither cached nor retried: a request from the cache is dropped.
         */
        override fun onLogicError(response: String) {
            // Reporting success makes UnsetCachedContactListener clear the cache and release the
            // flag, so a rejected cached request is not retried.
            onDBSimpleRequestListener?.onSuccess()
            CordialLoggerManager.error("Failed to unset contact due to the error: $response")
        }

    }

    /**
     * Passed by unsetCachedContact. Its two callbacks are the only places in this file that reset
     * sendingContactLogout.
     */
    private class UnsetCachedContactListener(
        private val unsetContactUseCaseImpl: UnsetContactUseCaseImpl
    ) : OnRequestFromDBListener {

        override fun onSuccess() {
            // The cached request went through, so it is dropped and the send flag is released.
            unsetContactUseCaseImpl.unsetContactDao?.clear(null)
            CordialLoggerManager.info("Contact unset, clearing unset contact cache")
            SendingCacheState.sendingContactLogout.set(false)
        }

        override fun onFailure() {
            // The cache entry stays, so a later sendCachedContactLogout can retry it.
            SendingCacheState.sendingContactLogout.set(false)
        }

    }
}
