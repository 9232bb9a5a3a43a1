/*
 * Builds a FetchInboxMessageContentInjection from local storage and a fetchInboxMessageUseCase.
 * The use case is not built here: it is taken from the fetchInboxMessageInjection() of the same
 * injection. Content fetching therefore uses the use case that that injection exposes, rather than
 * a separately assembled one.
 */
package app.injection.factories

import com.pritevan.dependency.injection.CordialInjection
import com.pritevan.dependency.injection.inboxmessage.fetchinboxmessagecontent.FetchInboxMessageContentInjection
import com.pritevan.feature.inboxmessage.getinboxmessage.usecase.FetchInboxMessageUseCase

internal class FetchInboxMessageContentInjectionFactory(
    private val injection: CordialInjection
): () -> FetchInboxMessageContentInjection {
    override fun invoke(): FetchInboxMessageContentInjection {
        return injection
            .run {
                // The use case is resolved before local storage
                val fetchInboxMessageUseCase: FetchInboxMessageUseCase =
                    fetchInboxMessageInjection().fetchInboxMessageUseCase
                // The arguments are positional, so local storage must stay first and the use case
                // second.
                FetchInboxMessageContentInjection(
                    localStorageInjection(),
                    fetchInboxMessageUseCase
                )
            }
    }
}
