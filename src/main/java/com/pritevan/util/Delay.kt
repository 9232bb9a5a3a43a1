/*
 * Runs a callback after timeMillis by launching a coroutine on the IO or Main dispatcher and
 * passing this Delay and the callback to DelayedCallbackTask. Each call creates a new scope that
 * nothing here keeps or cancels.
 */
package com.pritevan.util

import app.image.DelayedCallbackTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class Delay(
    val timeMillis: Long,
    val isIOThread: Boolean = false
) {
    fun doAfterDelay(runBlock: () -> Unit) {
        CoroutineScope(
            if (isIOThread) {
                Dispatchers.IO
            } else {
                Dispatchers.Main
            }
        ).launch {
            val delayTask = DelayedCallbackTask(
                delay = this@Delay,
                callback = runBlock
            )
            delayTask()
        }
    }
}
