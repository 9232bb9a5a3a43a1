/*
 * Assembles the timestamps use case from two repositories that share one request sender but use
 * different response handlers. The timestamps-URL repository talks to the API endpoints through a
 * handler bound to the security use case. The timestamps repository gets a separate S3 response
 * handler and no endpoints. The resulting use case also receives preferences, the in-app message
 * data use case and the same security use case.
 */
package com.pritevan.dependency.injection.timestamps

import com.pritevan.api.CordialApiEndpoints
import com.pritevan.dependency.DependencyConfiguration
import com.pritevan.dependency.injection.inappmessage.InAppMessageDataInjection
import com.pritevan.dependency.injection.security.SDKSecurityInjection
import com.pritevan.feature.sdksecurity.usecase.SDKSecurityUseCase
import com.pritevan.feature.timestamps.repository.timestamps.TimestampsRepositoryImpl
import com.pritevan.feature.timestamps.repository.timestampsurl.TimestampsUrlRepositoryImpl
import com.pritevan.feature.timestamps.usecase.TimestampsUseCase
import com.pritevan.feature.timestamps.usecase.TimestampsUseCaseImpl
import com.pritevan.network.request.RequestSender
import com.pritevan.network.response.S3SDKResponseHandler
import com.pritevan.network.response.SDKResponseHandler
import com.pritevan.storage.preferences.Preferences

internal class TimestampsInjection(
    preferences: Preferences,
    cordialApiEndpoints: CordialApiEndpoints,
    inAppMessageDataInjection: InAppMessageDataInjection,
    sdkSecurityInjection: SDKSecurityInjection
) {
    private val requestSender: RequestSender

    private val sdkSecurityUseCase: SDKSecurityUseCase

    val timestampsUseCase: TimestampsUseCase

    init {
        requestSender = DependencyConfiguration.getInstance().requestSender.invoke()
        sdkSecurityUseCase = sdkSecurityInjection.sdkSecurityUseCase
        val sdkResponseHandler = SDKResponseHandler(sdkSecurityUseCase)
        // Only the timestamps repository uses this handler, and it is built without the security
        // use case.
        val s3ResponseHandler = S3SDKResponseHandler()
        val timestampsRepository = TimestampsRepositoryImpl(
            requestSender = requestSender,
            responseHandler = s3ResponseHandler
        )
        val timestampsUrlRepository = TimestampsUrlRepositoryImpl(
            requestSender = requestSender,
            responseHandler = sdkResponseHandler,
            cordialApiEndpoints = cordialApiEndpoints
        )
        // Everything is built in init, so timestampsUseCase is set before construction returns.
        // The InAppMessageDataInjection and SDKSecurityInjection passed in must already be
        // constructed.
        timestampsUseCase = TimestampsUseCaseImpl(
            preferences = preferences,
            timestampsUrlRepository = timestampsUrlRepository,
            timestampsRepository = timestampsRepository,
            inAppMessageDataUseCase = inAppMessageDataInjection.inAppMessageDataUseCase,
            sdkSecurityUseCase = sdkSecurityUseCase
        )
    }
}
