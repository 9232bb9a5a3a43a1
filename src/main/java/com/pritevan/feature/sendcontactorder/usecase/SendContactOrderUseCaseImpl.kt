/*
 * Sends contact orders after login, JWT and network checks. sendContactOrders links three Check
 * objects, runs the chain, then gives the send step to doAfterCheck. handleSystemError stores new
 * requests in the DAO, or reports a cached batch as failed. sendOrderCachedData reads the cache
 * through GetAllContactOrdersCallback, guarded by the sendingContactOrder flag.
 * sendCachedContactOrders resends one batch.
 */
package com.pritevan.feature.sendcontactorder.usecase

import com.pritevan.feature.Check
import com.pritevan.feature.CordialCheck
import com.pritevan.feature.log.CordialLoggerManager
import com.pritevan.feature.sdksecurity.usecase.SDKSecurityUseCase
import com.pritevan.feature.sendcontactorder.model.ContactOrderRequest
import com.pritevan.feature.sendcontactorder.repository.SendContactOrderRepository
import com.pritevan.storage.db.OnRequestFromDBListener
import com.pritevan.storage.db.SendingCacheState
import com.pritevan.storage.db.dao.contactorder.ContactOrderDao
import com.pritevan.storage.preferences.PreferenceKeys
import com.pritevan.storage.preferences.Preferences
import contactorder.ContactOrderCacheOnNoJwt
import contactorder.ContactOrderCacheOnNoNetwork
import contactorder.ContactOrderCacheOnNotLoggedIn
import contactorder.ContactOrderJwtCheck
import contactorder.ContactOrderLoggedInCheck
import contactorder.ContactOrderNetworkCheck
import contactorder.ContactOrderSendRequest
import contactorder.ContactOrderSetChecked
import contactorder.GetAllContactOrdersCallback
import contactorder.SaveRequestCallback

/**
 * The fields are not private because every check and action object receives this instance. When
 * contactOrderDao is null, nothing is stored, read or cleared.
 */
internal class SendContactOrderUseCaseImpl(
    val sendContactOrderRepository: SendContactOrderRepository,
    val preferences: Preferences,
    val contactOrderDao: ContactOrderDao?,
    val sdkSecurityUseCase: SDKSecurityUseCase
) : CordialCheck(), SendContactOrderUseCase {
    
    override fun sendContactOrders(
        contactOrdersRequests: List<ContactOrderRequest>,
        onRequestFromDBListener: OnRequestFromDBListener?
    ) {
        
        // Each check takes the previous one as its predecessor; only the first has a success
        // action, and every error action gets the listener and requests.
        val loggedInCheck = Check(
            ContactOrderLoggedInCheck(this),
            null,
            ContactOrderSetChecked(this),
            ContactOrderCacheOnNotLoggedIn(this, onRequestFromDBListener, contactOrdersRequests)
        )
        
        val jwtCheck = Check(
            ContactOrderJwtCheck(this),
            loggedInCheck,
            null,
            ContactOrderCacheOnNoJwt(this, onRequestFromDBListener, contactOrdersRequests)
        )
        
        val networkCheck = Check(
            ContactOrderNetworkCheck(this),
            jwtCheck,
            null,
            ContactOrderCacheOnNoNetwork(this, onRequestFromDBListener, contactOrdersRequests)
        )
        
        // Execution starts from the last check, which links back to the other two.
        networkCheck.execute()
        
        // The send action gets the same listener and requests as the error actions, so it can
        // report to a cached batch's listener too.
        this.doAfterCheck(
            ContactOrderSendRequest(this, onRequestFromDBListener, contactOrdersRequests)
        )
    }
    
    fun handleSystemError(
        onRequestFromDBListener: OnRequestFromDBListener?,
        contactOrdersRequests: List<ContactOrderRequest>,
        reason: String,
        onSaveRequestListener: (() -> Unit)?
    ) {
        // The reason is logged at info level whichever branch runs below.
        CordialLoggerManager.info(reason)
        // New requests are stored for a later resend; a batch coming from the cache is not stored
        // again, and its listener is told of the failure instead.
        if (isRequestNotFromCache(onRequestFromDBListener)) {
            // Cache every request; the save listener is notified once the last one is stored
            contactOrdersRequests.forEachIndexed { index, request ->
                val isLast = index == contactOrdersRequests.size - 1
                // Example: three requests have indices 0, 1 and 2, and only index 2 passes isLast
                // = true. With a null DAO or an empty list, onSaveRequestListener is never called
                // on this branch.
                contactOrderDao?.insert(request, SaveRequestCallback(isLast, onSaveRequestListener))
            }
        } else {
            // The save listener still fires, so a caller waiting on it is not left without a
            // callback.
            onSaveRequestListener?.invoke()
            onRequestFromDBListener?.onFailure()
        }
    }
    
    /**
     * Device ID and primary key come from preferences at send time, replacing the request's own
     * values; mcID, tap time and order are kept.
     */
    fun setPkAndDeviceIdToContactOrders(requests: List<ContactOrderRequest>): List<ContactOrderRequest> {
        // Both preferences are read during mapping, so every request in the batch gets the values
        // stored at that moment.
        return requests.map { request ->
            ContactOrderRequest(
                preferences.getString(PreferenceKeys.DEVICE_ID),
                preferences.getString(PreferenceKeys.PRIMARY_KEY),
                request.mcID,
                request.mcTapTime,
                request.order
            )
        }
    }
    
    fun sendCachedContactOrders(contactOrderRequests: List<ContactOrderRequest>) {
        // On success this listener removes the sent orders from the cache, and either outcome
        // releases the sending flag.
        sendContactOrders(contactOrderRequests, SendCachedContactOrdersListener(this, contactOrderRequests))
    }
    
    /**
     * If the flag is already true, the call returns without reading anything. Nothing in this
     * method sets the flag back to false.
     */
    override fun sendOrderCachedData() {
        // Skip if cached contact orders are already being sent
        if (SendingCacheState.sendingContactOrder.compareAndSet(false, true)) {
            contactOrderDao?.getAllContactOrders(GetAllContactOrdersCallback(this))
        }
    }
    
    override fun clearCache(onCompleteListener: (() -> Unit)?) {
        // With a null DAO, onCompleteListener is not called.
        contactOrderDao?.clear(onCompleteListener)
    }
    
}
