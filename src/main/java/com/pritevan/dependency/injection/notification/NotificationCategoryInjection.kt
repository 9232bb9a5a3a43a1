/*
 * Wires the notification category use case onto the categories DAO from local storage. The storage
 * injection is also kept as a public property.
 */
package com.pritevan.dependency.injection.notification

import android.os.Build
import androidx.annotation.RequiresApi
import com.pritevan.dependency.injection.LocalStorageInjection
import com.pritevan.feature.notification.category.usecase.NotificationCategoryUseCase
import com.pritevan.feature.notification.category.usecase.NotificationCategoryUseCaseImpl

/**
 * Lint reports call sites that build this without an API 26 check.
 */
@RequiresApi(Build.VERSION_CODES.O)
internal class NotificationCategoryInjection(
    val localStorageInjection: LocalStorageInjection
) {

    val notificationCategoryUseCase: NotificationCategoryUseCase =
        NotificationCategoryUseCaseImpl(
            localStorageInjection.notificationCategoriesDao
        )
}
