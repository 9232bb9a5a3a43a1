/*
 * Builds one row from an UpsertContactRequest and inserts it into the setcontact table, then runs
 * the optional onDone callback. The primary key is always written, while the token, attributes and
 * subscribe status are put only when non-null, so missing fields stay unset in the row. If
 * dbHelper.dataBase is null, nothing is inserted and onDone is not called.
 */
package app.contacts.storage

import android.content.ContentValues
import com.pritevan.feature.upsertcontact.model.UpsertContactRequest
import com.pritevan.storage.db.dao.setcontact.SetContactDBHelper
import com.pritevan.util.JsonUtils

internal class InsertContactTask(
    private val dbHelper: SetContactDBHelper,
    private val request: UpsertContactRequest,
    private val onDone: (() -> Unit)?
) {

    suspend operator fun invoke() {
        dbHelper.dataBase?.let { helper ->
            val values = ContentValues()
            values.put(
                "PRIMARY_KEY",
                request.primaryKey
            )
            request.token?.let {
                values.put(
                    "TOKEN",
                    it
                )
            }
            // The attribute map is stored as JSON text, which LoadContactsTask turns back into a
            // map with getAttributeValueMapFromJson.
            request.attributes?.let {
                val attrJSON = JsonUtils.getJsonFromAttributeValueMap(it).toString()
                values.put(
                    "ATTR", attrJSON
                )
            }
            request.subscribeStatus?.let {
                values.put(
                    "SUBSCRIBE_STATUS", it.status
                )
            }
            helper.writableDatabase.insert("setcontact", null, values)
            onDone?.invoke()
        }
    }
}
