/*
 * Reads the newest setcontact row, rebuilds an UpsertContactRequest from its columns, and passes
 * the resulting list to the callback on the main dispatcher through NotifyListCallback. Because
 * the query uses LIMIT 1, the list holds zero or one contact. The notification status is not read
 * from the table but from preferences. If dbHelper.dataBase is null, the callback is never
 * invoked.
 */
package app.contacts.storage

import android.database.Cursor
import com.pritevan.api.CordialApiConfiguration
import com.pritevan.feature.upsertcontact.model.NotificationStatus
import com.pritevan.feature.upsertcontact.model.SubscribeStatus
import com.pritevan.feature.upsertcontact.model.UpsertContactRequest
import com.pritevan.storage.db.dao.setcontact.SetContactDBHelper
import com.pritevan.storage.preferences.PreferenceKeys
import com.pritevan.storage.preferences.Preferences
import com.pritevan.util.JsonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LoadContactsTask(
    private val dbHelper: SetContactDBHelper,
    private val callback: (contacts: List<UpsertContactRequest>) -> Unit
) {
    suspend operator fun invoke() {
        dbHelper.dataBase?.let { helper ->
            // Only the most recently stored contact is read
            val selectQuery =
                "SELECT * FROM setcontact ORDER BY _id DESC LIMIT 1"
            val db = helper.readableDatabase
            val cursor: Cursor = db.rawQuery(selectQuery, null)
            val contacts: MutableList<UpsertContactRequest> =
                ArrayList()
            // On an empty table moveToFirst returns false, so the callback still receives an empty
            // list.
            if (cursor.moveToFirst()) {
                val primaryKeyIndex =
                    cursor.getColumnIndex("PRIMARY_KEY")
                val tokenIndex = cursor.getColumnIndex("TOKEN")
                val attrIndex = cursor.getColumnIndex("ATTR")
                val subscribeStatusIndex =
                    cursor.getColumnIndex("SUBSCRIBE_STATUS")
                do {
                    // Each loaded contact gets the notification status currently saved in
                    // preferences, not a value stored with the row.
                    val notificationStatus = NotificationStatus.findKey(
                        Preferences(
                            CordialApiConfiguration.getInstance().context
                        ).getString(
                            PreferenceKeys.NOTIFICATION_STATUS
                        )
                    )
                    // A null SUBSCRIBE_STATUS column, as InsertContactTask leaves it when the
                    // request had no status, gives a null status without calling findKey.
                    val subscribeStatus = if (cursor.getString(subscribeStatusIndex) != null)
                        SubscribeStatus.findKey(cursor.getString(subscribeStatusIndex))
                    else null
                    contacts.add(
                        UpsertContactRequest(
                            cursor.getString(primaryKeyIndex),
                            cursor.getString(tokenIndex),
                            subscribeStatus,
                            notificationStatus,
                            JsonUtils.getAttributeValueMapFromJson(cursor.getString(attrIndex))
                        )
                    )
                } while (cursor.moveToNext())
            }
            cursor.close()
            // The callback is delivered on the main thread, while the query ran on the caller's
            // dispatcher.
            withContext(Dispatchers.Main) {
                NotifyListCallback(
                    callback,
                    contacts
                )()
            }
        }
    }
}
