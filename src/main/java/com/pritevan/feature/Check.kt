package com.pritevan.feature

internal class Check(
    val checkFunction: () -> Boolean,
    val nextCheck: Check? = null,
    val doOnSuccess: (() -> Unit)? = null,
    val doOnError: (() -> Unit)? = null
) {

    // Runs the chain: on success continues with the next check, otherwise stops after the error callback
    fun execute() {
        if (checkFunction.invoke()) {
            // Runs before nextCheck, so its side effects are already in place when later checks
            // run.
            doOnSuccess?.invoke()
            nextCheck?.execute()
        } else {
            doOnError?.invoke()
        }
    }
}
