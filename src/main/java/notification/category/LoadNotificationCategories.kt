/*
 * Reads every row of the notificationcategory table and passes the rows as a list to a callback on
 * the main thread. Four columns are selected with no filter or ordering, and each row becomes a
 * NotificationCategory. The cursor is closed before the switch to the main thread. When the helper
 * has no database, nothing is read and the callback is not called.
 */
package notification.category

import com.pritevan.feature.notification.model.NotificationCategory
import com.pritevan.storage.db.dao.notification.category.NotificationCategoryDBHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadNotificationCategories(
    helper: NotificationCategoryDBHelper,
    callback: (List<NotificationCategory>) -> Unit
) {
    helper.apply {
        dataBase?.let { myDB ->

            val columns = arrayOf(
                "_id",
                "NAME",
                "DESCRIPTION",
                "STATE"
            )

            val cursor = myDB.readableDatabase.query(
                "notificationcategory",
                columns,
                null,
                null,
                null,
                null,
                null
            )
            val data = ArrayList<NotificationCategory>()
            // An empty table skips the loop, and the callback still receives an empty list.
            if (cursor.moveToFirst()) {
                // Column indexes are looked up once, before the loop, and reused for every row.
                val idColumnIndex = cursor.getColumnIndex("_id")
                val nameColumnIndex = cursor.getColumnIndex("NAME")
                val descriptionColumnIndex = cursor.getColumnIndex("DESCRIPTION")
                val stateColumnIndex = cursor.getColumnIndex("STATE")
                do {
                    val notificationCategory = NotificationCategory(
                        id = cursor.getString(idColumnIndex),
                        name = cursor.getString(nameColumnIndex),
                        state = cursor.getInt(stateColumnIndex) > 0,
                        description = cursor.getString(descriptionColumnIndex),
                    )
                    data.add(notificationCategory)
                } while (cursor.moveToNext())
            }
            cursor.close()
            withContext(Dispatchers.Main) {
                callback(data)
            }
        }
    }
}
