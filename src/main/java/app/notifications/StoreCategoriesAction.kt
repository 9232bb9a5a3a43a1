package app.notifications

import com.pritevan.feature.notification.category.usecase.NotificationCategoryUseCase

class StoreCategoriesAction<T>(
    private val useCase: NotificationCategoryUseCase,
    private val categories: Iterable<T>
) {
    /**
     * Runs synchronously on the calling thread, unlike the suspend tasks here.
     */
    operator fun invoke() {
        useCase.storeCategories(categories)
    }
}
