/*
 * Declares the operations on stored in-app message data, keyed for update and delete by the mcID
 * string.
 */
package com.pritevan.storage.db.dao.inappmessage.inappmessagedata

import com.pritevan.feature.inappmessage.model.InAppMessageData

interface InAppMessageDao {
    fun insert(inAppMessageData: InAppMessageData)
    fun clear(onCompleteListener: (() -> Unit)? = null)
    /**
     * Both the listener and the value it receives are nullable.
     */
    fun getLatestInAppMessage(onInAppMessageListener: ((InAppMessageData?) -> Unit)?)
    fun updateInAppMessageShownData(mcID: String, isInAppMessageShown: Boolean)
    fun deleteInAppIfExist(mcID: String)
}
