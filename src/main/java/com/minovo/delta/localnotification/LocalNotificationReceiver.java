/*
 * Turns scheduled local-notification broadcasts into system notifications or cancellations,
 * depending on app state. onReceive passes the SCHEDULE action to handleSchedule. During startup
 * or in the background, the intent is stored in a static list, generateNotification looks up the
 * app label, launch intent and icon, and showNotification stacks the alert_body text per
 * notification id. In the foreground, handleNotificationIntent cancels that id through
 * NotificationCanceller instead. Static maps share counts and message history across every
 * instance.
 */
package com.minovo.delta.localnotification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import notifications.NotificationCanceller;
import notifications.AppState;

public class LocalNotificationReceiver extends BroadcastReceiver{
    /**
     * Each construction overwrites the static instance with the newest receiver.
     */
    public LocalNotificationReceiver() {
        logDebug("LocalNotificationReceiver Constructor");
        instance = this;
    }

    // Logging is disabled.
    private static void logError(String message) {}
    private static void logDebug(String message) {}
    
    private static final HashMap<Integer, Vector<String>> pendingMessages = new HashMap<Integer, Vector<String>>();

    private static final String localNotificationStartupTag = "local-notification-startup-tag";
    private static final String localNotificationBackgroundTag = "local-notification-background-tag";

    private static final HashMap<Integer, Pair<Integer, String>> notificationsById = new HashMap<Integer, Pair<Integer, String>>();

    private static final List<Intent> startupIntents = new ArrayList<Intent>();
    private static final List<Intent> backgroundIntents = new ArrayList<Intent>();

    /**
     * A stored count of zero, or no entry, starts a fresh message list for the id. Each call
     * appends the message and raises the count by one, so the count matches the list length.
     */
    protected void showNotification(Context context, int iconID, String title, String message, Intent intent, int notificationID, String notificationTag){
        int notificationCount = 0;
        if (notificationsById.containsKey(notificationID)) {
            Pair<Integer, String> notification = notificationsById.get(notificationID);
            notificationCount = notification.first;
        }
        // A count of 0 means a first message for this id, so its pending list restarts.
        if (notificationCount == 0 ) /* New notification */
            pendingMessages.put(notificationID, new Vector<String>());
        Vector<String> messages = pendingMessages.get(notificationID);
        messages.add(message);

        notificationsById.put(notificationID, new Pair<Integer, String>(++notificationCount, notificationTag));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int pendingIntentFlags = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntentFlags = PendingIntent.FLAG_IMMUTABLE;
        }
        // The builder is created with channel notify_001, but on Android 8 and above the
        // setChannelId call below replaces it with notification channel.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "notify_001").setContentTitle(title).setContentText(message).setNumber(notificationCount).setSmallIcon(iconID).setWhen(System.currentTimeMillis()).setContentIntent(PendingIntent.getActivity(context, 0, intent, pendingIntentFlags)).setAutoCancel(true);

        String channelId = "notification channel";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder.setChannelId(channelId);
        }

        // A single message is shown as plain text. From the second message on, for example count 2
        // with [a, b], an inbox lists b then a under 2 new messages.
        if (notificationCount > 1) {
            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            inboxStyle.setBigContentTitle(notificationCount + " " + "new messages");
            for (int i = messages.size(); i > 0; i--) {
                inboxStyle.addLine(messages.get(i - 1));
            }
            notificationBuilder.setStyle(inboxStyle);
        }

        Notification notification = notificationBuilder.build();
        manager.notify(notificationTag, notificationID, notification);
    }

    /**
     * The message text is the alert_body extra. Any exception, including a missing extras bundle
     * or launch activity, is caught and no notification is posted.
     */
    protected void generateNotification(Context context, Intent data, int notificationID, String notificationTag) {
        try {
            String packageName = context.getPackageName();
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            String title = context.getPackageManager().getApplicationLabel(info).toString();
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            
            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
            ResolveInfo ri = list.get(0);
            int iconID = ri.getIconResource();

            String message = data.getExtras().getString("alert_body");
            showNotification(context, iconID, title, message, intent, notificationID, notificationTag);
        } catch (Exception e) {
            logError("Failed to generate OS notification: " + e);
        }
    }

    /* Handles a scheduled notification while the app is in the foreground. */
    protected void handleNotificationIntent(Intent data){
        Bundle extras = data.getExtras();
        String alertBody = extras.getString("alert_body");
        String alert_action = extras.getString("alert_action");
        String sound_name = extras.getString("sound_name");
        int badge_number = extras.getInt("badge_number");
        // A missing notification_id reads as 0 here, while handleSchedule defaults it to -1.
        int notification_id = extras.getInt("notification_id");

        // Cancel the notification.
        NotificationCanceller.cancelNotification(notification_id);
    }

    /**
     * The startup branch posts a notification even for id -1.
     */
    protected void handleSchedule(Context context, Intent data) {
        int notification_id = data.getIntExtra("notification_id", -1);

        if (AppState.get().host == null) {
            startupIntents.add(data);
            generateNotification(context, data, notification_id, localNotificationStartupTag);
        } else if (AppState.get().isInBackground()) {
            backgroundIntents.add(data);
            // In the background, an intent with a missing or negative id is queued but not shown.
            if(notification_id>=0)
                generateNotification(context, data, notification_id, localNotificationBackgroundTag);
        } else {
            handleNotificationIntent(data);
        }
    }

    @Override
    public void onReceive(Context context, Intent data) {
        logDebug("onReceive() - " + data.getAction());
        String action = data.getAction();

        // Only the SCHEDULE action is acted on; any other action reaches only a disabled log call.
        if (action.equals("com.google.android.local.intent.SCHEDULE"))
            handleSchedule(context, data);
        else {
            logError("Unexpected action: " + action);
        }
    }
    
    public static LocalNotificationReceiver instance;
}
