/*
 * Contract for the inbox message store, where every operation reports back through an optional
 * callback.
 */
package com.pritevan.storage.db.dao.inboxmessage.inboxmessage

import com.pritevan.feature.inboxmessage.InboxMessage

internal interface InboxMessageDao {

    fun insert(
        inboxMessages: List<InboxMessage>,
        onSaveRequestListener: (() -> Unit)?
    )

    /**
     * With the defaults, a lone insert counts as the last item, so a single call passes its
     * listener on with completion notification switched on.
     */
    fun insert(inboxMessage: InboxMessage, onSaveRequestListener: (() -> Unit)? = null,
               isLastItem : Boolean = true)

    fun clear(onCompleteListener: (() -> Unit)? = null)

    fun deleteInboxMessage(mcID: String, onSuccessDeleteListener: (() -> Unit)?)

    fun getInboxMessage(mcID: String, onInboxMessageListener: ((InboxMessage?) -> Unit)?)

    fun getInboxMessages(onInboxMessageListener: ((List<InboxMessage>) -> Unit)?)

}
