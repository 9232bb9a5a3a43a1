/*
 * Deletes every row of the notificationcategory table, then runs the optional callback on the main
 * thread; when the helper has no database, neither step happens.
 */
package notification.category

import com.pritevan.storage.db.dao.notification.category.NotificationCategoryDBHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun clearNotificationCategories(
    helper: NotificationCategoryDBHelper,
    callback: (() -> Unit)?
) {
    helper.apply {
        dataBase?.let { myDB ->
            myDB.writableDatabase.delete(
                "notificationcategory",
                null,
                null
            )
            withContext(Dispatchers.Main) {
                callback?.invoke()
            }
        }
    }
}
