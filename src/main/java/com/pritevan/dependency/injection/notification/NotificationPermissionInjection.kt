/*
 * Builds the notification permission use case from a category use case that the caller supplies.
 */
package com.pritevan.dependency.injection.notification

import com.pritevan.feature.notification.category.usecase.NotificationCategoryUseCase
import com.pritevan.feature.notification.permission.usecase.NotificationPermissionUseCase
import com.pritevan.feature.notification.permission.usecase.NotificationPermissionUseCaseImpl

internal class NotificationPermissionInjection(
    notificationCategoryUseCase: NotificationCategoryUseCase
) {

    /**
     * Created once at construction; each read returns this instance.
     */
    val notificationPermissionUseCase: NotificationPermissionUseCase =
        NotificationPermissionUseCaseImpl(
            notificationCategoryUseCase
        )
}
