/*
 * Manages the Android notification channels used for pushes. The sound type depends on foreground
 * state and the payload's sound name, and it picks one of three channel kinds: a shared default
 * channel, a silent channel for foreground delivery, or one channel per custom sound, grouped
 * together. createNotificationChannel registers the chosen channel and returns its id for the
 * builder. The category methods create, delete and replace channels whose importance follows each
 * category's on or off state.
 */
package com.pritevan.feature.notification

import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.content.Context
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import androidx.annotation.RequiresApi
import com.pritevan.cordialsdk.R
import com.pritevan.feature.notification.model.NotificationCategory
import com.pritevan.feature.notification.model.NotificationSoundType
import com.pritevan.feature.notification.util.PushNotificationPayloadUtils
import com.pritevan.lifecycle.AppLifecycleHandler
import com.pritevan.util.ResourceUtils
import com.google.firebase.messaging.RemoteMessage

internal class CordialNotificationChannel {
    /**
     * A channel's sound cannot be changed once it is created, so each custom sound gets its own
     * id. For example, sound "chime" with res/raw/chime present gives
     * crdl_notification_channel_chime; if the file is missing, the shared default id is used.
     */
    private fun resolveChannelId(
        context: Context,
        soundName: String,
        type: NotificationSoundType
    ): String {
        val soundExists = ResourceUtils.isRawResourceExists(context, soundName)
        val hasSound = soundName.isNotEmpty() && soundExists
        return when (type) {
            NotificationSoundType.CUSTOM_SOUND ->
                if (hasSound) "crdl_notification_channel_$soundName"
                else "crdl_notification_channel"

            // Foreground delivery always lands here, whatever sound the payload names.
            NotificationSoundType.SILENT -> "crdl_notification_silent_on_foreground"
            NotificationSoundType.DEFAULT -> "crdl_notification_channel"
        }
    }

    /**
     * Registering an id that already exists keeps the channel's existing sound and importance, so
     * the per-sound ids are what make a new sound take effect.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun createNotificationChannel(context: Context, remoteMessage: RemoteMessage): String {
        val type = getNotificationSoundType(remoteMessage)
        val soundName = PushNotificationPayloadUtils.getNotificationSoundName(remoteMessage)
        val soundUri = getNotificationSoundUri(context, remoteMessage)

        val channelId = resolveChannelId(context, soundName, type)
        val soundExists = ResourceUtils.isRawResourceExists(context, soundName)
        val hasSound = soundName.isNotEmpty() && soundExists
        // Custom-sound channels are named after the sound itself, which is the name the user sees
        // in system settings.
        val channelName = when (type) {
            NotificationSoundType.CUSTOM_SOUND ->
                if (hasSound) soundName
                else context.getString(R.string.crdl_notification_channel_name)
            NotificationSoundType.SILENT ->
                context.getString(R.string.crdl_notification_channel_name_silent)
            NotificationSoundType.DEFAULT ->
                context.getString(R.string.crdl_notification_channel_name)
        }
        val notificationChannel = NotificationChannel(
            channelId,
            channelName,
            NotificationManager.IMPORTANCE_HIGH
        )

        // Settings are applied before registration because the system takes the sound from the
        // channel at creation.
        setNotificationChannelSettings(context, notificationChannel, soundUri, type)

        val customSoundExists = ResourceUtils.isRawResourceExists(context, soundName)
        val hasCustomSound = soundName.isNotEmpty() && customSoundExists

        // Only custom-sound channels whose resource exists join the sound group; the group is
        // created first so the channel can reference it.
        if (type == NotificationSoundType.CUSTOM_SOUND && hasCustomSound) {
            val channelGroupName =
                context.getString(R.string.crdl_notification_channel_sound_group_name)

            createNotificationChannelGroup(
                context, NotificationChannelGroup(
                    "crdl_notification_sound_channel_group",
                    channelGroupName
                )
            )
            notificationChannel.group = "crdl_notification_sound_channel_group"
        }

        val notificationManager = context.getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as? NotificationManager

        // If the service is unavailable nothing is registered, yet the id is still returned to the
        // caller.
        notificationManager?.createNotificationChannel(notificationChannel)

        return channelId
    }

    /**
     * Foreground state takes priority over the payload. In background, any non-empty sound name
     * gives CUSTOM_SOUND even if the resource is missing; resolveChannelId and
     * getNotificationSoundUri then fall back to the default channel and no URI.
     */
    fun getNotificationSoundType(remoteMessage: RemoteMessage): NotificationSoundType {
        return if (AppLifecycleHandler.isAppInForeground()) {
            NotificationSoundType.SILENT
        } else {
            val soundName = PushNotificationPayloadUtils.getNotificationSoundName(remoteMessage)
            if (soundName.isNotEmpty()) NotificationSoundType.CUSTOM_SOUND
            else NotificationSoundType.DEFAULT
        }
    }

    fun getNotificationSoundUri(context: Context, remoteMessage: RemoteMessage): Uri? {
        val soundName = PushNotificationPayloadUtils.getNotificationSoundName(remoteMessage)
        val soundNameWithRawFolder = "raw/$soundName"
        return if (ResourceUtils.isRawResourceExists(context, soundName)) {
            Uri.parse("android.resource://${context.packageName}/$soundNameWithRawFolder")
        } else {
            null
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun createNotificationChannelGroup(
        context: Context,
        notificationChannelGroup: NotificationChannelGroup
    ) {
        // Returns quietly when no notification manager is available.
        val notificationManager = context.getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as? NotificationManager ?: return
        notificationManager.createNotificationChannelGroup(notificationChannelGroup)
    }

    /**
     * Every type gets the same description, vibration and lights; only the sound differs.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun setNotificationChannelSettings(
        context: Context,
        notificationChannel: NotificationChannel,
        soundUri: Uri?,
        soundType: NotificationSoundType
    ) {
        notificationChannel.apply {
            description = context.getString(R.string.crdl_notification_channel_description)
            enableVibration(true)
            enableLights(true)
            when (soundType) {
                NotificationSoundType.CUSTOM_SOUND -> {
                    val audioAttributes = AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build()
                    // With no URI, the channel keeps the system default sound.
                    soundUri?.let {
                        setSound(it, audioAttributes)
                    }
                }
                NotificationSoundType.SILENT -> {
                    // A null sound and null attributes make the channel silent.
                    setSound(null, null)
                }
                NotificationSoundType.DEFAULT -> {
                    // Default sound is used by the system
                }
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun unregisterNotificationChannel(context: Context, notificationChannelId: String) {
        val manager: NotificationManager = context.getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as? NotificationManager ?: return
        manager.deleteNotificationChannel(notificationChannelId)
    }

    /**
     * Each category becomes a channel keyed by its id; an off state maps to IMPORTANCE_NONE, which
     * blocks that channel's notifications.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun createNotificationCategories(context: Context, categories: List<NotificationCategory>) {
        for (notificationCategory in categories) {
            val id = notificationCategory.id
            val name = notificationCategory.name
            val importance = if (notificationCategory.state) {
                NotificationManager.IMPORTANCE_HIGH
            } else {
                NotificationManager.IMPORTANCE_NONE
            }
            val notificationChannel = NotificationChannel(id, name, importance)
            // A missing manager skips this category, and the loop continues with the rest.
            val notificationManager = context.getSystemService(
                Context.NOTIFICATION_SERVICE
            ) as? NotificationManager ?: continue
            notificationManager.createNotificationChannel(notificationChannel)
        }
    }

    /**
     * Deletes the channel under the old id before creating the new one, so a renamed category
     * leaves no stale channel behind.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun recreateNotificationCategoryChannel(
        context: Context, category: NotificationCategory, oldCategoryId: String
    ) {
        unregisterNotificationChannel(context, oldCategoryId)
        val id = category.id
        val name = category.name
        val importance = if (category.state) {
            NotificationManager.IMPORTANCE_HIGH
        } else {
            NotificationManager.IMPORTANCE_NONE
        }
        val notificationChannel = NotificationChannel(id, name, importance)
        val notificationManager = context.getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as? NotificationManager
        notificationManager?.createNotificationChannel(notificationChannel)
    }
}
