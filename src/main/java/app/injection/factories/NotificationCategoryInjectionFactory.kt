/*
 * Builds a NotificationCategoryInjection whose only input is the local storage injection taken
 * from the injection passed in.
 */
package app.injection.factories

import com.pritevan.dependency.injection.CordialInjection
import com.pritevan.dependency.injection.notification.NotificationCategoryInjection

internal class NotificationCategoryInjectionFactory(private val injection: CordialInjection): () -> NotificationCategoryInjection {
    override fun invoke(): NotificationCategoryInjection {
        return injection
            .run {
                // Neither endpoints nor security are needed here.
                NotificationCategoryInjection(localStorageInjection())
            }
    }
}
