/*
 * Contract for notification category storage whose four operations return nothing and report
 * results or completion through callbacks.
 */
package com.pritevan.storage.db.dao.notification.category

import com.pritevan.feature.notification.model.NotificationCategory

interface NotificationCategoryDao {

    fun insert(
        categories: Iterable<NotificationCategory>,
        onCompleteListener: (() -> Unit)?,
    )

    fun getNotificationCategories(onNotificationCategoriesListener: (List<NotificationCategory>) -> Unit)

    /**
     * Only the delete listener has a null default, while clear requires an explicit argument, even
     * if it is null.
     */
    fun deleteNotificationCategory(
        categoryId: String,
        onDeleteCategoryListener: (() -> Unit)? = null,
    )

    fun clear(onCompleteListener: (() -> Unit)?)
}
