/*
 * Copies six fields of the message properties into named columns, storing the message type through
 * its type value, and inserts them as one new row.
 */
package inappmessage.store

import android.content.ContentValues
import com.pritevan.feature.inappmessage.model.InAppMessageProperties
import com.pritevan.storage.db.dao.inappmessage.fetchinappmessage.FetchInAppMessageDBHelper

/**
 * Writes one row into the fetchinappmessage table. If helper.dataBase is null, nothing is written
 * and callback is never invoked.
 */
internal suspend fun insertInAppMessage(
    helper: FetchInAppMessageDBHelper,
    properties: InAppMessageProperties,
    callback: (() -> Unit)?
) {
    helper.dataBase?.let { db ->
        val values = ContentValues().apply {
            put("MC_ID", properties.mcID)
            put("IN_APP_MESSAGE_TYPE", properties.type.type)
            put("EXPIRATION_TIME", properties.expirationTime)
            put("TIME_IN_MILLIS", properties.timestamp)
            put("URL", properties.url)
            put("URL_EXPIRE_AT", properties.urlExpireAt)
        }

        // The returned row id is not checked, so callback runs whether or not a row was added, and
        // nothing here looks for an existing row with the same MC_ID.
        db.writableDatabase.insert(
            "fetchinappmessage",
            null,
            values
        )

        // Runs only after the insert call has returned.
        callback?.invoke()
    }
}
