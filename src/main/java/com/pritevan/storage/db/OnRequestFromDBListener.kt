/*
 * Callback pair that reports whether a request served from the local database succeeded or failed.
 */
package com.pritevan.storage.db

interface OnRequestFromDBListener {
    fun onSuccess()
    fun onFailure()
}
