/*
 * Calls the NotificationSchedule worker's doWork directly, with no WorkManager scheduling. It
 * checks that exactly one notification is posted from the title and body in the input data.
 */
package com.minovo.delta.localnotification;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.work.Data;
import androidx.work.ListenableWorker.Result;
import androidx.work.WorkerParameters;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationScheduleTest {
    @Test
    public void doWorkPostsTheTitleAndBodyOnTheChannel() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Map<String, Object> input = new HashMap<String, Object>();
        input.put("title", "Ludo");
        // As the asserts show, the title and body keys become the notification's title and text.
        input.put("body", "Come back and roll!");

        Result result = new NotificationSchedule(context, new WorkerParameters(new Data(input))).doWork();

        // doWork runs on the test thread here and must report success.
        assertSame(Result.success(), result);
        ShadowNotificationManager posted = shadowOf(manager);
        assertEquals(1, posted.size());
        Notification n = posted.getAllNotifications().get(0);
        assertEquals("notification channel", n.getChannelId());
        // The channel is registered by the time doWork returns, and the notification is posted on
        // it.
        assertNotNull(manager.getNotificationChannel("notification channel"));
        assertEquals("Ludo", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("Come back and roll!", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertNotNull(n.getSmallIcon());
    }
}
