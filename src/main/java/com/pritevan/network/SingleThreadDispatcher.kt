/*
 * The private constructor leaves instance as the only copy, so every user of dispatcher shares the
 * same single executor thread.
 */
package com.pritevan.network

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executors

/**
 * One thread for all database work, so that calls run one after another in the order given.
 */
internal class SingleThreadDispatcher private constructor() {
    val dispatcher: CoroutineDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    companion object {
        val instance = SingleThreadDispatcher()
    }
}
