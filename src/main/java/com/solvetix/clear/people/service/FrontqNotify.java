/*
 * Prepares shared notification state in static fields: a RemoteViews for the notification layout,
 * the system NotificationManager and a NotificationCompat.Builder. On Android O and later it first
 * registers a low-importance channel and binds the builder to it; older versions have no channels,
 * so the builder gets a null channel id. Nothing is posted here, and the notification field is not
 * assigned, so any later caller must call showNotification first and then use these fields.
 */
package com.solvetix.clear.people.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

import com.solvetix.clear.people.R;

import androidx.core.app.NotificationCompat;

public class FrontqNotify {
    public static RemoteViews remoteViews;
    public static NotificationManager notificationManager;
    public static Notification notification;
    public static NotificationCompat.Builder builder;

    public static void showNotification(Application context) {


        // Each call replaces all three static objects, so earlier references held elsewhere go
        // stale.
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_notification);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ONE_ID = "Notifa";
            String CHANNEL_ONE_NAME = context.getString(R.string.app_name);
            NotificationChannel notificationChannel = null;
            // Low importance means the channel's notifications appear without sound, and the
            // platform treats re-creating an existing channel id as an update, so repeated calls
            // are tolerated.
            notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
            builder = new NotificationCompat.Builder(context, CHANNEL_ONE_ID);
        } else {
            builder = new NotificationCompat.Builder(context, (String) null);
        }
    }

}
