package app.inappmessage.actions

import com.pritevan.feature.inappmessage.getinappmessagesdata.usecase.InAppMessageDataUseCaseImpl
import com.pritevan.feature.inappmessage.model.InAppMessageProperties

/**
 * This class represents the action to fetch in-app messages if not tapped on related push notifications.
 */
internal class FetchIfNotTappedAction(private val useCase: InAppMessageDataUseCaseImpl, private val list: ArrayList<InAppMessageProperties>): () -> Unit {
    override fun invoke() {
        // Passes the list given at construction, so changes made to it before invoking are
        // included.
        useCase.fetchInAppMessageIfNotTappedOnRelatedNotification(list)
    }
}
