/*
 * Reads the stored notification categories asynchronously. In their callback it builds the bundle
 * and starts the permission activity.
 */
package com.pritevan.feature.notification.permission.usecase

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.pritevan.api.C
import com.pritevan.feature.notification.category.usecase.NotificationCategoryUseCase
import com.pritevan.feature.notification.category.util.NotificationCategoryUtil
import com.pritevan.feature.notification.model.NotificationPermissionEducationalUISettings
import com.pritevan.feature.notification.permission.ui.NotificationPermissionActivity

/**
 * Starts NotificationPermissionActivity with the settings and the stored categories. Below API 33
 * notifications need no runtime permission, so nothing is asked.
 */
internal class NotificationPermissionUseCaseImpl(
    private val notificationCategoryUseCase: NotificationCategoryUseCase
) : NotificationPermissionUseCase {

    override fun requestNotificationPermission(
        context: Context,
        educationalUISettings: NotificationPermissionEducationalUISettings?
    ) {
        // TIRAMISU is API 33, so older devices return before the categories are read.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return
        // The stored categories keep their "<id>-<uuid>" ids, which the educational UI expects.
        notificationCategoryUseCase.getCategories { categories ->
            val bundle = Bundle().apply {
                // Without settings the key is absent from the bundle.
                educationalUISettings?.let { putSerializable(C.NOTIFICATION_PERMISSION_EDUCATIONAL_UI_SETTINGS, it) }
                putSerializable(
                    NotificationCategoryUtil.NOTIFICATION_CATEGORIES,
                    NotificationCategoryUtil.notificationCategoriesToJson(categories)
                )
            }
            // FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as the application context,
            // start the activity.
            val intent = Intent(context, NotificationPermissionActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(C.BUNDLE, bundle)
            // Runs inside the callback, so the activity starts only once the categories are known.
            context.startActivity(intent)
        }
    }
}
