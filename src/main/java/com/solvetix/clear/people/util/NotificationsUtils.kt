/*
 * Answers two questions: whether this app may post notifications at all, and whether one named
 * channel is switched on.
 */
package com.solvetix.clear.people.util

import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationManagerCompat

object NotificationsUtils {

    fun areNotificationsEnabled(context: Context): Boolean {
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }

    /**
     * False when the channel does not exist or the user has turned it off.
     */
    fun checkNotificationsChannelEnabled(context: Context, channelId: String): Boolean {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // A missing channel ends the check here with false, without a null to test later.
        val channel = manager.getNotificationChannel(channelId) ?: return false
        // Any importance above IMPORTANCE_NONE counts as enabled, even a low one.
        return channel.importance != NotificationManager.IMPORTANCE_NONE
    }
}
