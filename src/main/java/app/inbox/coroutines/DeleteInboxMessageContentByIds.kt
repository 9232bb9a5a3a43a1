package app.inbox.coroutines

import com.pritevan.storage.db.dao.inboxmessage.inboxmessagecontent.InboxMessageContentDBHelper

internal suspend fun deleteInboxMessageContentByIds(
    inboxMessageContentDBHelper: InboxMessageContentDBHelper,
    ids: List<String>,
    callback: (() -> Unit)?
) {
    // 3 ids give "IN (?, ?, ?)"; an empty list gives "IN ()", which deletes nothing.
    inboxMessageContentDBHelper.dataBase?.let { db ->
        db.writableDatabase
            .delete(
                "inboxmessagecontent",
                // One "?" placeholder per id
                "CAST(MC_ID AS TEXT) IN (${
                    ids.joinToString(", ") { "?" }
                })",
                ids.toTypedArray()
            )

        // Callback runs on the calling dispatcher, not Main.
        callback?.invoke()
    }
}
