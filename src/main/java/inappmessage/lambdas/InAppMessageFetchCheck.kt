package inappmessage.lambdas

import com.pritevan.feature.Check
import com.pritevan.feature.inappmessage.getinappmessage.usecase.InAppMessageUseCaseImpl
import com.pritevan.feature.inappmessage.model.InAppMessageProperties

/**
 * Fetches the inappmessage from cache when properties are present,
 * otherwise clears the getting inappmessage flag.
 */
internal class InAppMessageFetchCheck(private val useCase: InAppMessageUseCaseImpl) : (InAppMessageProperties?, Int) -> Unit {
    override fun invoke(properties: InAppMessageProperties?, id: Int) {
        val checkFunction = { properties != null }
        // The let repeats the null check so the cache fetch receives a non-null value; id is
        // passed unchanged.
        val doOnSuccess: () -> Unit = { properties?.let { useCase.fetchInAppMessageFromCache(it, id) } }
        // Null properties only reset the fetch flag; no fetch runs.
        val doOnError = ClearGettingInAppMessageFlag.instance
        Check(checkFunction, doOnSuccess = doOnSuccess, doOnError = doOnError).execute()
    }
}
