/*
 * Sends an explicit broadcast to MyNotificationPublisher carrying a built Notification and an id.
 * It checks that the notification is posted under that id, without a tag, with its title intact.
 */
package com.minovo.delta.localnotification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyNotificationPublisherTest {
    @Test
    public void postsTheCarriedNotificationUnderItsId() {
        Context context = RuntimeEnvironment.getApplication();
        Notification notification = new Notification.Builder(context, "c").setContentTitle("Your turn").build();
        context.sendBroadcast(new Intent(context, MyNotificationPublisher.class)
                .putExtra("notification_id", 301).putExtra("notification", notification));
        // The broadcast reaches the receiver only once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();

        // A null tag matches a notification posted by id alone.
        Notification n = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(null, 301);
        assertEquals("Your turn", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
    }
}
