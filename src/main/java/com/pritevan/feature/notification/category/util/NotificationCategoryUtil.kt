/*
 * Converts lists of NotificationCategory to and from a JSON array string, with one object per
 * category keyed by notification_category_id, _name, _state and an optional _description. Writing
 * and reading use the same keys, so a string from notificationCategoriesToJson parses back to
 * equal categories, while reading returns null instead of an empty list.
 */
package com.pritevan.feature.notification.category.util

import com.pritevan.feature.notification.model.NotificationCategory
import org.json.JSONArray
import org.json.JSONObject

object NotificationCategoryUtil {

    const val NOTIFICATION_CATEGORIES = "notification_categories"

    fun notificationCategoriesToJson(
        categories: List<NotificationCategory>
    ): String {
        val notificationCategoryArray = JSONArray()

        // Entries are written in list order, and reading walks the array by index, so the order
        // survives a round trip.
        for (notCat in categories) {
            val notCatObject = JSONObject()
            notCatObject.put(
                "notification_category_id",
                notCat.id
            )
            notCatObject.put(
                "notification_category_name",
                notCat.name
            )

            notCatObject.put(
                "notification_category_state",
                notCat.state
            )
            // A null description leaves the key out entirely, which the reader detects with has()
            // and maps back to null.
            notCat.description?.let {
                notCatObject.put(
                    "notification_category_description",
                    it
                )
            }

            notificationCategoryArray.put(notCatObject)
        }

        return notificationCategoryArray.toString()
    }

    /**
     * Returns null both for null input and for an array with no entries; a malformed string or an
     * entry missing a required key makes the org.json getters throw JSONException.
     */
    fun getNotificationCategoriesFromJson(json: String?): List<NotificationCategory>? {
        val notificationCategories = mutableListOf<NotificationCategory>()

        // The let block ends with a for loop, so its value is Unit and the trailing ?: return null
        // fires only when json itself is null.
        json?.let {

            val notificationCategoriesArray = JSONArray(json)

            for (i in 0 until notificationCategoriesArray.length()) {

                val notificationCategoriesObject = notificationCategoriesArray.getJSONObject(i)

                val notificationCategoryId =
                    notificationCategoriesObject.getString("notification_category_id")
                val notificationCategoryName =
                    notificationCategoriesObject.getString("notification_category_name")
                val notificationCategoryState =
                    notificationCategoriesObject.getBoolean("notification_category_state")
                // The description is optional and only written when present
                val notificationCategoryDescription =
                    if (notificationCategoriesObject.has("notification_category_description"))
                        notificationCategoriesObject.getString("notification_category_description")
                    else null


                notificationCategories.add(
                    NotificationCategory(
                        notificationCategoryId,
                        notificationCategoryName,
                        notificationCategoryState,
                        notificationCategoryDescription
                    )
                )
            }

        } ?: return null

        if (notificationCategories.isEmpty()) {
            return null
        }

        return notificationCategories
    }

}
