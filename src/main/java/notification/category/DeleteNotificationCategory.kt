/*
 * Deletes the notificationcategory row whose _id matches the given id, which is bound as a query
 * argument, then runs the optional callback on the main thread. If no row matches, nothing is
 * deleted, but the callback still runs.
 */
package notification.category

import com.pritevan.storage.db.dao.notification.category.NotificationCategoryDBHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun deleteNotificationCategory(
    helper: NotificationCategoryDBHelper,
    id: String,
    callback: (() -> Unit)?
) {
    helper.apply {
        dataBase?.let { myDB ->
            myDB.writableDatabase.delete(
                "notificationcategory",
                "_id=?",
                arrayOf(id)
            )
            withContext(Dispatchers.Main) {
                callback?.invoke()
            }
        }
    }
}
