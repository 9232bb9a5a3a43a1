/*
 * Keeps stored notification categories in step with a given list, mirrors additions and removals
 * onto Android notification channels, and uploads the ids of enabled channels as a contact
 * attribute. Every storage call goes through the DAO and reports back through a listener; when the
 * DAO is null nothing is stored, read or deleted and no listener runs. setNotificationCategories
 * reads the stored list and diffs it with the companion filters, and each finished insert or
 * delete reads storage again and uploads again. Stored ids use the NotificationCategoryId string
 * form, while incoming and uploaded ids are the plain id from NotificationCategoryId.from.
 */
package com.pritevan.feature.notification.category.usecase

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.text.TextUtils

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationManagerCompat

import com.pritevan.api.CordialApi
import com.pritevan.feature.notification.CordialNotificationChannel
import com.pritevan.feature.notification.model.NotificationCategory
import com.pritevan.feature.notification.model.NotificationCategoryId
import com.pritevan.feature.upsertcontact.model.attributes.ArrayValue
import com.pritevan.storage.db.dao.notification.category.NotificationCategoryDao

import java.util.stream.Collectors

@RequiresApi(Build.VERSION_CODES.O)
class NotificationCategoryUseCaseImpl(
    private val categoryDao: NotificationCategoryDao?
) : NotificationCategoryUseCase {

    override fun setNotificationCategories(context: Context, categories: List<NotificationCategory>) {
        getCategories(
            onCategoriesListener = { storedCategories ->
                checkOnCategoriesChange(storedCategories, categories, context)
            }
        )
    }

    override fun checkNotificationCategoriesStatus(context: Context) {
        getCategories(
            onCategoriesListener = { storedCategories ->
                sendEnabledNotificationCategories(context, storedCategories)
            }
        )
    }

    override fun sendEnabledNotificationCategories(context: Context) {
        getCategories(
            onCategoriesListener = { storedCategories ->
                sendEnabledNotificationCategories(context, storedCategories)
            }
        )
    }

    override fun storeCategories(
        categories: Iterable<NotificationCategory>,
        onStoreCategoriesListener: (() -> Unit)?
    ) {
        categoryDao?.insert(categories, onStoreCategoriesListener)
    }

    override fun getCategories(onCategoriesListener: (categories: List<NotificationCategory>) -> Unit) {
        categoryDao?.getNotificationCategories(onCategoriesListener)
    }

    override fun clearCategories(onClearCategoriesListener: (() -> Unit)?) {
        categoryDao?.clear(onClearCategoriesListener)
    }

    override fun deleteCategory(categoryId: String, onDeleteCategoryListener: (() -> Unit)?) {
        categoryDao?.deleteNotificationCategory(categoryId, onDeleteCategoryListener)
    }

    // Stores categories that are new, deletes stored categories that are no longer present
    private fun checkOnCategoriesChange(
        storedCategories: List<NotificationCategory>,
        categories: List<NotificationCategory>,
        context: Context
    ) {
        // Example: stored categories whose plain ids are a and b, and incoming ids b and c, make c
        // new here and a deleted below. b is left as it is, even if its name or state changed,
        // since only ids are compared.
        val newCategories = filterStoredCategoriesInNew(storedCategories, categories)
        if (newCategories.isNotEmpty()) {
            val onCategoriesStored = { sendEnabledNotificationCategories(context) }
            // Stored categories keep their ids in the NotificationCategoryId format
            val categoriesToStore = newCategories.map { category ->
                NotificationCategory(
                    NotificationCategoryId(category.id).toString(),
                    category.name,
                    category.state,
                    category.description
                )
            }
            // Channels are created and the upload runs only after the DAO reports the insert as
            // done, so the upload's fresh read includes the new rows.
            storeCategories(categoriesToStore) {
                createNotificationChannels(context, categoriesToStore)
                onCategoriesStored()
            }
        }
        val deletedCategories = filterCategoriesInStored(storedCategories, categories)
        if (deletedCategories.isNotEmpty()) {
            val onCategoryDeleted = { sendEnabledNotificationCategories(context) }
            // Each deleted category triggers its own channel removal and upload, so deleting n
            // categories uploads n times, plus once more if new ones were stored.
            deletedCategories.forEach { category ->
                deleteCategory(category.id) {
                    val notificationManager =
                        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    // The channel is removed by the stored-form id, not the plain id.
                    notificationManager.deleteNotificationChannel(category.id)
                    onCategoryDeleted()
                }
            }
        }
    }

    private fun createNotificationChannels(context: Context, categories: List<NotificationCategory>) {
        CordialNotificationChannel().createNotificationCategories(context, categories)
    }

    private fun sendEnabledNotificationCategories(context: Context, categories: List<NotificationCategory>) {
        // Channels are looked up by stored id, but the attribute carries the plain id from
        // NotificationCategoryId.from.
        val enabledCategoryIds = categories
            .filter { isNotificationChannelEnabled(context, it.id) }
            .map { it.id }
            .map { NotificationCategoryId.from(it).id }
        val attributes = HashMap<String, ArrayValue>()
        // The attribute is sent every time, as an empty array when no stored category's channel is
        // enabled.
        attributes["crdl_notification_categories"] = ArrayValue(enabledCategoryIds.toTypedArray())
        CordialApi().upsertContact(attributes)
    }

    private fun isNotificationChannelEnabled(context: Context, channelId: String): Boolean {
        // Below API 26 there are no channels, so every category counts as enabled exactly when the
        // app's notifications are enabled overall.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!TextUtils.isEmpty(channelId)) {
                val notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // A channel counts as enabled unless its importance is none. An empty id, or a
                // channel that does not exist, counts as disabled.
                (notificationManager.getNotificationChannel(channelId)?.importance
                    ?: NotificationManager.IMPORTANCE_NONE) != NotificationManager.IMPORTANCE_NONE
            } else {
                false
            }
        } else {
            NotificationManagerCompat.from(context).areNotificationsEnabled()
        }
    }

    companion object {
        // Categories that are not stored yet
        fun filterStoredCategoriesInNew(
            storedCategories: List<NotificationCategory>,
            categories: List<NotificationCategory>
        ): List<NotificationCategory> {
            // Stored ids are turned into plain ids before comparison, because incoming ids are
            // compared as plain. Duplicates in the incoming list are kept, and an empty stored
            // list returns every incoming category.
            val storedIds = storedCategories
                .map { it.id }
                .map { NotificationCategoryId.from(it).id }
            val isNotStored: (NotificationCategory) -> Boolean = { !storedIds.contains(it.id) }
            return categories
                .stream()
                .filter(isNotStored)
                .collect(Collectors.toList())
        }

        // Stored categories that are missing from the new categories
        fun filterCategoriesInStored(
            storedCategories: List<NotificationCategory>,
            categories: List<NotificationCategory>
        ): List<NotificationCategory> {
            // Incoming ids are used as they are and checked against each stored id's plain form.
            // An empty incoming list marks every stored category as removed.
            val newIds = categories.map { it.id }
            val isRemoved: (NotificationCategory) -> Boolean = {
                !newIds.contains(NotificationCategoryId.from(it.id).id)
            }
            return storedCategories
                .stream()
                .filter(isRemoved)
                .collect(Collectors.toList())
        }
    }
}
