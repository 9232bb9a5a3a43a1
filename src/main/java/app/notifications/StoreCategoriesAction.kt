/*
 * Wraps a use case and a set of categories as a plain function value, so calling it later stores
 * those categories through storeCategories.
 */
package app.notifications

import com.pritevan.feature.notification.category.usecase.NotificationCategoryUseCase
import com.pritevan.feature.notification.model.NotificationCategory

class StoreCategoriesAction(
    private val useCase: NotificationCategoryUseCase,
    private val categories: Iterable<NotificationCategory>
) : () -> Unit {
    override operator fun invoke() {
        useCase.storeCategories(categories)
    }
}
