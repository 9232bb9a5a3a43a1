/*
 * Initializes the SDK singleton when the application is created, using fixed account and channel
 * keys and the events-stream URL read from a system property.
 */
package com.pritevan.example

import android.app.Application
import com.pritevan.api.CordialApiConfiguration

/**
 * An example host: it starts the SDK once, against the events-stream URL given by the setting
 * cordial.eventsStreamUrl (the stand-in's address).
 */
class ExampleApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // The !! makes startup throw when cordial.eventsStreamUrl is unset.
        CordialApiConfiguration.getInstance().initialize(
            this,
            "example-account-key",
            "example-channel-key",
            System.getProperty("cordial.eventsStreamUrl")!!
        )
    }
}
