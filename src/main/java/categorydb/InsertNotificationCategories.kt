/*
 * Writes each category as one row of the notificationcategory table, then hands control back
 * through the optional callback on the main dispatcher. The inserts run on whatever dispatcher
 * calls invoke, and only the callback is moved to Main.
 */
package categorydb

import android.content.ContentValues
import com.pritevan.feature.notification.model.NotificationCategory
import com.pritevan.storage.db.dao.notification.category.NotificationCategoryDBHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Stores one row per category (STATE 1 or 0, DESCRIPTION left out when null). The callback runs
 * on Main, and is skipped when dataBase is null.
 */
internal class InsertNotificationCategories(
    private val helper: NotificationCategoryDBHelper,
    private val categories: Iterable<NotificationCategory>,
    private val callback: (() -> Unit)?
) {

    /**
     * Suspends only to switch to Main, and the inserts block the calling thread. An empty
     * categories list writes nothing but still runs the callback.
     */
    suspend operator fun invoke() {
        helper.dataBase?.let { myDB ->
            for (category in categories) {
                val values = ContentValues().apply {
                    put("_id", category.id)
                    put("NAME", category.name)
                    category.description?.let { put("DESCRIPTION", it) }
                    // A boolean state is stored as an integer, so true becomes 1 and false becomes
                    // 0.
                    put("STATE", if (category.state) 1 else 0)
                }
                // insert returns the new row ID, or -1 when the row is rejected, without throwing,
                // so the loop always goes on to the next category.
                myDB.writableDatabase.insert("notificationcategory", null, values)
            }
            withContext(Dispatchers.Main) {
                callback?.invoke()
            }
        }
    }
}
