/*
 * Posts notifications on a single channel, CHANNEL_ID, which createNotificationChannel registers.
 * On Android 8.0 and later notifyNotification relies on that channel already existing, so the
 * channel must be created before anything is posted. isNotificationEnabled and openPush let
 * callers check whether the app may notify, and send the user to the system settings page when it
 * may not.
 */
package com.brivavik.bizranking.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.brivavik.bizranking.R;

/**
 * 通知：渠道、发送、权限检查与打开系统通知设置。
 */
public class NotificationUtils {

    /**
     * Both the channel and every notification built here use this id, so changing it creates a
     * separate channel rather than renaming this one.
     */
    public static final String CHANNEL_ID = "bizranking";

    /**
     * Notification channels exist from Android 8.0; creating the same channel again only updates
     * its name.
     */
    public static void createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT);
            // If the system service comes back null, no channel is created and the method returns
            // quietly.
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }
    }

    public static boolean isNotificationEnabled(Context context) {
        // Reflects the app-wide notification switch; it does not say whether this one channel has
        // been muted.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * A notification with the same id replaces the one showing, which is how download progress
     * updates a single entry.
     */
    public static void notifyNotification(Context context, PendingIntent pendingIntent, String title, String content, int id) {
        // setAutoCancel dismisses the notification when the user taps it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.common_logo_guiderank)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true);
        // Without an intent, tapping only dismisses the notification.
        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
        }
        // Nothing appears while the user has notifications turned off for the app, which
        // isNotificationEnabled reports beforehand.
        NotificationManagerCompat.from(context).notify(id, builder.build());
    }

    /**
     * Opens this app's notification settings, or its details page before Android 8.0.
     */
    public static void openPush(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        // Needed because context may be an application context rather than an Activity, and
        // starting an activity from one requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
