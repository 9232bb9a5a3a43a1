/*
 * Runs a block on the main dispatcher in a new, unowned coroutine scope.
 */
package com.pritevan.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun runOnMainThread(runBlock: () -> Unit) {
    CoroutineScope(Dispatchers.Main).launch {
        runBlock()
    }
}
