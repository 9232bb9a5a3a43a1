package com.pritevan.storage.db.dao.notification.category

import notification.category.ClearNotificationCategories
import notification.category.DeleteNotificationCategory
import categorydb.InsertNotificationCategories
import notification.category.LoadNotificationCategories
import com.pritevan.feature.notification.model.NotificationCategory
import com.pritevan.storage.db.dao.BaseDBHelper

/**
 * Each category operation is wrapped in a task object and passed to doAsyncDbCall. Results and
 * completion reach callers only through the listeners.
 */
class NotificationCategoryDBHelper(
) : BaseDBHelper(), NotificationCategoryDao {

    /**
     * categories is passed through as an Iterable and is not walked here.
     * InsertNotificationCategories does the iterating.
     */
    override fun insert(
        categories: Iterable<NotificationCategory>,
        onCompleteListener: (() -> Unit)?,
    ) {
        doAsyncDbCall(
            InsertNotificationCategories(
                this,
                categories,
                onCompleteListener,
                null
            )
        )
    }

    /**
     * The listener is required here, unlike the other operations, because the loaded list is the
     * only output.
     */
    override fun getNotificationCategories(onNotificationCategoriesListener: (List<NotificationCategory>) -> Unit) {
        doAsyncDbCall(
            LoadNotificationCategories(
                this, onNotificationCategoriesListener, null
            )
        )
    }

    /**
     * This does not check whether categoryId exists before handing it to the delete task.
     */
    override fun deleteNotificationCategory(
        categoryId: String,
        onDeleteCategoryListener: (() -> Unit)?,
    ) {
        doAsyncDbCall(
            DeleteNotificationCategory(
                this,
                categoryId,
                onDeleteCategoryListener,
                null
            )
        )
    }

    override fun clear(onCompleteListener: (() -> Unit)?) {
        doAsyncDbCall(
            ClearNotificationCategories(
                this,
                onCompleteListener,
                null
            )
        )
    }
}
