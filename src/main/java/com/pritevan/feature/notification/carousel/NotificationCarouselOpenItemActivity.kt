/*
 * Forwards a carousel intent whose action names a carousel item action as a broadcast, then closes
 * itself.
 */
package com.pritevan.feature.notification.carousel

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.pritevan.cordialsdk.R
import com.pritevan.feature.notification.CordialNotificationPendingIntent
import com.pritevan.util.ActivityUtils

class NotificationCarouselOpenItemActivity: AppCompatActivity() {

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test)
        ActivityUtils.setStatusBarTransparent(this)

        // The intent action is resolved through findAction; the broadcast receives the whole
        // intent along with the matched value.
        val action = NotificationCarouselItemAction.findAction(intent.action)

        // finish runs only after a recognized action is forwarded; any other action leaves the
        // activity open.
        if (action != null) {
            CordialNotificationPendingIntent.sendNotificationCarouselItemActionBroadcast(this, intent, action)
            finish()
        }
    }
}
