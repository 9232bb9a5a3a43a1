/*
 * Stores, loads, deletes and clears notification categories by forwarding each request, inside
 * doAsyncDbCall, to a matching function or callable object imported from the category storage
 * packages. Results and completion return only through listeners, never as return values.
 */
package com.pritevan.storage.db.dao.notification.category

import notification.category.clearNotificationCategories
import notification.category.deleteNotificationCategory
import categorydb.InsertNotificationCategories
import notification.category.loadNotificationCategories
import com.pritevan.feature.notification.model.NotificationCategory
import com.pritevan.storage.db.dao.BaseDBHelper

internal class NotificationCategoryDBHelper(
) : BaseDBHelper(), NotificationCategoryDao {

    override fun insert(
        categories: Iterable<NotificationCategory>,
        onCompleteListener: (() -> Unit)?,
    ) {
        doAsyncDbCall {
            // The Iterable is forwarded as given, and nothing here skips an empty one or removes
            // duplicate categories.
            InsertNotificationCategories(
                this,
                categories,
                onCompleteListener
            )()
        }
    }

    override fun getNotificationCategories(onNotificationCategoriesListener: (List<NotificationCategory>) -> Unit) {
        doAsyncDbCall {
            loadNotificationCategories(
                this, onNotificationCategoriesListener
            )
        }
    }

    override fun deleteNotificationCategory(
        categoryId: String,
        onDeleteCategoryListener: (() -> Unit)?,
    ) {
        doAsyncDbCall {
            // This call resolves to the imported top-level deleteNotificationCategory, because
            // this method's own two-parameter signature cannot accept three arguments.
            deleteNotificationCategory(
                this,
                categoryId,
                onDeleteCategoryListener
            )
        }
    }

    override fun clear(onCompleteListener: (() -> Unit)?) {
        doAsyncDbCall {
            clearNotificationCategories(
                this,
                onCompleteListener
            )
        }
    }
}
