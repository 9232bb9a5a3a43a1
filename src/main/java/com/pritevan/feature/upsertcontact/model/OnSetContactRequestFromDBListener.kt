/*
 * Two callbacks with no arguments; neither one carries a failure reason.
 */
package com.pritevan.feature.upsertcontact.model

/**
 * Told whether set-contact requests read back from the cache were sent.
 */
interface OnSetContactRequestFromDBListener {
    fun onSuccess()
    fun onFailure()
}
