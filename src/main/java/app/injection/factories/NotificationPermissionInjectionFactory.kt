/*
 * Builds a NotificationPermissionInjection from one notificationCategoryUseCase. That use case is
 * read from the injection's notificationCategoryInjection().
 */
package app.injection.factories

import com.pritevan.dependency.injection.CordialInjection
import com.pritevan.dependency.injection.notification.NotificationPermissionInjection

internal class NotificationPermissionInjectionFactory(private val injection: CordialInjection): () -> NotificationPermissionInjection {
    override fun invoke(): NotificationPermissionInjection {
        return injection
            .run {
                NotificationPermissionInjection(
                    notificationCategoryInjection().notificationCategoryUseCase
                )
            }
    }
}
