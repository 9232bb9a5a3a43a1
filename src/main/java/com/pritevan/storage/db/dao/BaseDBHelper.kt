/*
 * Runs database work as coroutines on one shared single-thread dispatcher, under a supervisor job
 * so one failing call does not cancel the others. Subclasses pass suspend lambdas to
 * doAsyncDbCall, which launches them without waiting for them to finish.
 */
package com.pritevan.storage.db.dao

import com.pritevan.api.CordialApiConfiguration
import com.pritevan.network.SingleThreadDispatcher
import com.pritevan.storage.db.CordialSdkDBHelper
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

internal abstract class BaseDBHelper : CoroutineScope {

    private var job: CompletableJob = SupervisorJob()
    var dataBase: CordialSdkDBHelper? =
        CordialSdkDBHelper.getInstance(CordialApiConfiguration.instance.context)

    /**
     * Rebuilt on every access, so launches after the job is replaced use the new one.
     */
    override val coroutineContext: CoroutineContext
        get() = job + SingleThreadDispatcher.instance.dispatcher

    fun doAsyncDbCall(dbCall: suspend () -> Unit) {
        // A completed job cannot launch new children, so a fresh one is created
        if (job.isCompleted) {
            job = SupervisorJob()
        }
        // No result or error is returned to the caller.
        launch {
            dbCall()
        }
    }
}
