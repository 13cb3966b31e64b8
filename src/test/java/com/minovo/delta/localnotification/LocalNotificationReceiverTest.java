/*
 * Sends the SCHEDULE broadcast under Robolectric and checks the local notification receiver.
 * Without a host it posts under a startup tag, and with a host in the background under a
 * background tag. With a host in the foreground it cancels the notification of that id instead.
 * Same-id messages stack with a count and newest-first lines.
 */
package com.minovo.delta.localnotification;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.Arrays;

import notifications.AppState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationReceiverTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    private final ShadowNotificationManager posted = shadowOf(manager);

    @After
    public void resetAppState() {
        AppState.get().host = null;
        AppState.get().setInBackground(false);
    }

    private void schedule(int id, String body) {
        context.sendBroadcast(new Intent("com.google.android.local.intent.SCHEDULE")
                .putExtra("notification_id", id).putExtra("alert_body", body));
        // Idling the main looper delivers the broadcast before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String extra(Notification n, String key) {
        return String.valueOf(n.extras.getCharSequence(key));
    }

    @Test
    public void startupPostsAndStacksMessages() {
        schedule(101, "first");
        Notification n = posted.getNotification("local-notification-startup-tag", 101);
        assertEquals("Ludo", extra(n, Notification.EXTRA_TITLE));
        assertEquals("first", extra(n, Notification.EXTRA_TEXT));
        assertEquals("notification channel", n.getChannelId());
        assertNotNull(n.getSmallIcon());

        // Each id stacks only its own messages.
        schedule(102, "");
        // An empty body is still posted, with empty text.
        assertEquals("", extra(posted.getNotification("local-notification-startup-tag", 102), Notification.EXTRA_TEXT));
        schedule(101, "second");
        n = posted.getNotification("local-notification-startup-tag", 101);
        assertEquals("second", extra(n, Notification.EXTRA_TEXT));
        assertEquals("2 new messages", extra(n, Notification.EXTRA_TITLE_BIG));
        assertEquals("[second, first]", Arrays.toString(n.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)));
        // The second 101 message updates the first rather than adding a notification, so 101 and
        // 102 make two.
        assertEquals(2, posted.size());
    }

    @Test
    public void backgroundPostsOnlyNonNegativeIds() {
        AppState.get().host = Robolectric.buildActivity(Activity.class).setup().get();
        AppState.get().setInBackground(true);
        // While the app is in the background a negative id is not posted.
        schedule(-3, "dropped");
        assertEquals(0, posted.size());
        schedule(103, "later");
        assertEquals("later", extra(posted.getNotification("local-notification-background-tag", 103), Notification.EXTRA_TEXT));
        assertEquals(1, posted.size());
    }

    @Test
    public void foregroundCancelsTheNotification() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppState.get().host = host;
        NotificationManager hostManager = (NotificationManager) host.getSystemService(Context.NOTIFICATION_SERVICE);
        hostManager.notify(104, new Notification.Builder(context, "c").build());
        hostManager.notify(105, new Notification.Builder(context, "c").build());
        schedule(104, "now");
        // Only the notification with the scheduled id is cancelled; 105 stays.
        assertNull(shadowOf(hostManager).getNotification(null, 104));
        assertNotNull(shadowOf(hostManager).getNotification(null, 105));
    }
}
