/*
 * Declares the operations on fetched in-app message properties, each answering through an optional
 * callback.
 */
package com.pritevan.storage.db.dao.inappmessage.fetchinappmessage

import com.pritevan.feature.inappmessage.model.InAppMessageProperties

interface FetchInAppMessageDao {
    fun insert(inAppMessageProperties: InAppMessageProperties, onSaveRequestListener: (() -> Unit)?)
    fun clear(onCompleteListener: (() -> Unit)? = null)
    /**
     * A listener here must handle a null properties value alongside the Int.
     */
    fun getInAppMessageProperties(onInAppMessagePropertiesListener: ((InAppMessageProperties?, Int) -> Unit)?)
    fun deleteMcID(id: Int, onSuccessDeleteListener: (() -> Unit)?)
}
