/*
 * Sends C2DM broadcasts into the app under Robolectric and checks what the receiver posts.
 * AppState decides: no host gives the startup tag and a host in the background the background tag.
 * A host in the foreground posts nothing. Messages with the same id stack into one notification
 * with a count and newest-first lines.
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNotificationManager;

// Real BitmapFactory: decodeResource(-1) gives null, where the legacy shadow throws.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class C2DMReceiverTest {
    private static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The shadow records every notification posted on this manager, with its tag and id.
     */
    private final ShadowNotificationManager posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));

    @After
    public void resetAppState() {
        // Puts AppState back to no host in the foreground, so one test's state does not reach the
        // next.
        AppState.get().host = null;
        AppState.get().setInBackground(false);
    }

    private void send(Intent intent) {
        context.sendBroadcast(intent);
        // sendBroadcast only queues delivery; idling the main looper runs the receiver before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void message(int id, String encoded) {
        send(new Intent(RECEIVE).putExtra("notification_id", id).putExtra("eamobile-message", encoded));
    }

    private static String extra(Notification n, String key) {
        return String.valueOf(n.extras.getCharSequence(key));
    }

    @Test
    public void startupAndBackgroundPostDecodedMessagesWithCount() {
        // The text arrives percent-encoded and, as the asserts show, is posted decoded.
        message(201, "Hello%20there%21");
        Notification n = posted.getNotification("c2dm-notification-startup-tag", 201);
        assertEquals("Ludo", extra(n, Notification.EXTRA_TITLE));
        assertEquals("Hello there!", extra(n, Notification.EXTRA_TEXT));
        assertEquals(1, n.number);
        assertEquals("1 new messages", extra(n, Notification.EXTRA_TITLE_BIG));
        assertEquals("notification channel", n.getChannelId());
        assertNotNull(n.getSmallIcon());

        // Each id stacks only its own messages.
        AppState.get().host = Robolectric.buildActivity(Activity.class).setup().get();
        AppState.get().setInBackground(true);
        message(202, "a%2Bb");
        message(204, "x");
        message(202, "c%26d");
        // Id 202 holds two messages and 204 one; with 201 from the startup part, three
        // notifications are posted.
        n = posted.getNotification("c2dm-notification-background-tag", 202);
        assertEquals("c&d", extra(n, Notification.EXTRA_TEXT));
        assertEquals(2, n.number);
        assertEquals("2 new messages", extra(n, Notification.EXTRA_TITLE_BIG));
        // The lines run newest first.
        assertEquals("[c&d, a+b]", Arrays.toString(n.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)));
        assertEquals(3, posted.size());
    }

    @Test
    public void foregroundAndRegistrationReachNativeCodeAndSwallowTheMissingLibrary() {
        AppState.get().host = Robolectric.buildActivity(Activity.class).setup().get();
        message(203, "Hello");
        String registration = "com.google.android.c2dm.intent.REGISTRATION";
        send(new Intent(registration).putExtra("registration_id", "r1"));
        send(new Intent(registration).putExtra("error", "SERVICE_NOT_AVAILABLE"));
        send(new Intent(registration).putExtra("unregistered", "app.ludo"));
        // Registration, error and unregister broadcasts post nothing and must complete without an
        // exception reaching the test.
        assertEquals(0, posted.size());
    }
}
