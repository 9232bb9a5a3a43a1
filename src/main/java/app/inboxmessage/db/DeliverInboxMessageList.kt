package app.inboxmessage.db

import com.pritevan.feature.inboxmessage.InboxMessage

/** Delivers a list of [InboxMessage] objects to [callback]. */
suspend fun deliverInboxMessageList(
    callback: ((List<InboxMessage>) -> Unit)?,
    messages: List<InboxMessage>
) {
    // This runs on the caller's context and does not switch to Dispatchers.Main.
    callback?.invoke(messages)
}
