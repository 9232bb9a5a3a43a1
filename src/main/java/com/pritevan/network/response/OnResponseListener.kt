/*
 * Receives a request's outcome: success text, logic error, or system error.
 */
package com.pritevan.network.response

interface OnResponseListener {
    fun onSuccess(response: String)

    fun onLogicError(response: String)

    fun onSystemError(error: String, onSaveRequestListener: (() -> Unit)?)
}
