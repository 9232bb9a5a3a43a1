/*
 * Creates an EventBinder in onCreate, which starts its upload timer, and returns that same binder
 * to each client that binds.
 */
package com.pritevan.feature.sendevent.eventservice

import android.app.Service
import android.content.Intent
import android.os.IBinder

internal class EventService : Service() {

    private var binder: EventBinder? = null

    override fun onCreate() {
        super.onCreate()
        binder = EventBinder()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return binder
    }
}
