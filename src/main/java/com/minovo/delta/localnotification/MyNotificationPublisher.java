/*
 * Posts a Notification that arrives ready-built inside the broadcast intent, under the id carried
 * beside it, which is 0 when absent. The two public keys name the extras a sender must fill for
 * this to work.
 */
package com.minovo.delta.localnotification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyNotificationPublisher extends BroadcastReceiver {

    public static String notificationIdKey = "notification_id";
    public static String notificationKey = "notification";

    @Override
    public void onReceive(Context context, Intent intent) {

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = intent.getParcelableExtra(notificationKey);
        int id = intent.getIntExtra(notificationIdKey, 0);
        notificationManager.notify(id, notification);
    }
}
