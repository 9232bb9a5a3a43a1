package com.pritevan.feature.timestamps.usecase

/**
 * An in-app timestamp newer than the stored one triggers a reload of in-app message data.
 */
interface TimestampsUseCase {

    /**
     * Call directUrl to fetch the timestamps data of a contact.
     */
    fun updateTimestamps()
}
