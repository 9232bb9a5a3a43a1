/*
 * Runs a repeating timer on a background HandlerThread that sends cached events with the
 * bulk-upload-interval reason. The thread starts and the first upload is posted when the binder is
 * constructed. Each run re-posts the same runnable, so uploads repeat until stopTimer clears the
 * handler's queue; restartTimer schedules again from the current configuration.
 */
package com.pritevan.feature.sendevent.eventservice

import android.os.Binder
import android.os.Handler
import android.os.HandlerThread
import android.os.Process
import com.pritevan.api.CordialApiConfiguration
import com.pritevan.feature.sendevent.model.EventCacheSendingReason

internal class EventBinder : Binder() {

    private lateinit var uploadRunnable: Runnable
    private var handler: Handler

    private class EventSenderThread : HandlerThread("Background", Process.THREAD_PRIORITY_BACKGROUND)

    private val senderThread: EventSenderThread = EventSenderThread()

    init {
        senderThread.start()
        handler = Handler(senderThread.looper)

        scheduleUpload()
    }

    private fun scheduleUpload() {
        val uploadInterval = CordialApiConfiguration.instance.eventsBulkUploadInterval
        // Scheduling happens only when an interval of at least 1 second is set and the bulk size
        // is above 1. For example, an interval of 30 becomes 30000 ms between uploads.
        if (uploadInterval != null && CordialApiConfiguration.instance.eventsBulkSize > 1 && uploadInterval >= 1) {
            val uploadIntervalMS = uploadInterval * 1000L
            uploadRunnable = Runnable { uploadAndReschedule(uploadIntervalMS) }
            handler.postDelayed(uploadRunnable, uploadIntervalMS)
        }
    }

    fun stopTimer() {
        handler.removeCallbacksAndMessages(null)
    }

    fun restartTimer() {
        stopTimer()
        handler = Handler(senderThread.looper)
        scheduleUpload()
    }

    private fun uploadAndReschedule(uploadIntervalMS: Long) {
        CordialApiConfiguration.instance.injection.sendEventInjection()
            .sendEventUseCase.sendCachedEvents(EventCacheSendingReason.EVENTS_BULK_UPLOAD_INTERVAL)
        handler.postDelayed(uploadRunnable, uploadIntervalMS)
    }
}
