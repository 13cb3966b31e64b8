/*
 * Receives C2DM broadcasts and sends each one either to native code or to a system notification.
 * onReceive passes registration intents to handleRegistration, which reports through one native
 * callback, and message intents to handleMessage, which checks AppState. During startup or in the
 * background, the intent is queued and showOsNotification looks up the app's label, launch intent
 * and icon before generateNotification posts it. Otherwise the message goes straight to
 * NativeOnMessage. The static maps keep per-id message history shared by every instance, so
 * repeated messages for one id stack into one notification.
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;

import androidx.core.app.NotificationCompat;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import notifications.AppState;

public class C2DMReceiver extends BroadcastReceiver {
	/**
	 * Each construction overwrites the static instance, so it always refers to the receiver built
	 * most recently.
	 */
	public C2DMReceiver() {
		logDebug("C2DMReceiver Constructor");
		instance = this;
	}

	/**
	 * Routing follows app state: no host means startup, a host in the background means background,
	 * and anything else goes to native code at once. A missing notification_id extra becomes -1.
	 */
	private void handleMessage(Context context, Intent data) {
		try {
			if (shouldHandleMessage(context, data)) {
				String message = extractMessage(data);
				int notificationId = data.getIntExtra("notification_id", -1);

				if (AppState.get().host == null) {
					startupIntents.add(data);
					showOsNotification(context, message, notificationId, c2dmNotificationStartupTag);
				} else if (AppState.get().isInBackground()) {
					backgroundIntents.add(data);
					showOsNotification(context, message, notificationId, c2dmNotificationBackgroundTag);
				} else {
					logDebug("handleMessage " + message.toString());
					NativeOnMessage(data, message);
				}
			}
		} catch (UnsatisfiedLinkError e) {
			// Raised by a native call when no implementation is linked; it is swallowed so the
			// broadcast does not crash the process.
			logDebug("C2DMReceiver:HandleMessage" + " : unsatisfied link");
		}
	}

	/**
	 * Extras are checked in a fixed priority: error wins over unregistered, which wins over
	 * registration_id, so an intent carrying both error and registration_id is reported only as an
	 * error.
	 */
	private void handleRegistration(Context context, Intent data) {
		String registration = data.getStringExtra("registration_id");
		String error = data.getStringExtra("error");
		String unregistered = data.getStringExtra("unregistered");

		try {
			if (error != null) {
				logDebug("Error: " + error);
				NativeOnRegistrationError(error);
				
			} else if (unregistered != null) {
				logDebug("Unregistered: " + unregistered);
				NativeOnUnregistered();
				
			} else if (registration != null) {
				logDebug("Registered: " + registration);
				NativeOnRegistered(registration);
				
			} else {
				logError("Unexpected handleRegistration extras");
			}
		} catch (UnsatisfiedLinkError e) {
			logDebug("C2DMReceiver:HandleRegistration" + " : unsatisfied link");
		}
	}

	// Logging is disabled.
	private static void logDebug(String aMessage) {}
	private static void logError(String aMessage) {}

	/**
	 * Returns the UTF-8 URL-decoded value of the first extra, in the bundle's key order, whose key
	 * starts with eamobile-message. If no key matches or decoding throws, it returns an empty
	 * string. The intent must carry an extras bundle.
	 */
	protected String extractMessage(Intent data) {
		Bundle extras = data.getExtras();
		for (String key : extras.keySet()) {
			if (!key.startsWith("eamobile-message")) continue;

			try {
				return URLDecoder.decode(extras.getString(key), "UTF-8");
			} catch (Exception ignore) {
				// A decoding failure ends the search instead of trying later matching keys.
				break;
			}
		}

		return "";
	}

	protected void generateNotification(Context context, int iconId, String title, String message, Intent intent, int notificationId, String notificationTag) {
		logDebug(
				"GenerateNotification" +
				" iconId=" + iconId +
				" title=" + title +
				" message=" + message +
				" intent=" + intent.toString() +
				" notificationId=" + notificationId +
				" notificationTag=" + notificationTag);

		Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), AppState.get().getIconResource());
		// Use the app's own icon resource when it is set or when the large icon could be decoded.
		int internalIconId = AppState.get().getIconResource();
		// The caller's icon id is kept only when the app icon resource is -1 and no large icon
		// could be decoded, since decodeResource returns null on failure.
		if(internalIconId != -1 || largeIcon != null)
		    iconId = internalIconId;

		int notificationCount = 0;
		// The stored count is how many messages this process has shown under this id; a missing
		// entry counts as zero.
		if (notificationsById.containsKey(notificationId)) {
			notificationCount = notificationsById.get(notificationId).first;
		}
		// A count of 0 means no earlier message for this id, so its pending list restarts.
		if (notificationCount == 0 ) /* New notification */
			pendingMessages.put(notificationId, new Vector<String>());
		Vector<String> messages = pendingMessages.get(notificationId);
		messages.add(message);

		// The pair is replaced on every message, so the latest tag is stored with the count; a
		// third message for id 7 stores (3, tag).
		notificationsById.put(notificationId, new Pair<Integer, String>(++notificationCount, notificationTag));

		Notification notification;
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
		inboxStyle.setBigContentTitle(notificationCount + " " + "new messages");
		// Lines are added newest first: with messages [a, b, c] the loop runs i = 3, 2, 1 and adds
		// c, b, a under the title 3 new messages.
		for (int i = messages.size(); i > 0; i--)
			inboxStyle.addLine(messages.get(i - 1));

		int pendingIntentFlags = 0;
		// From Android 12 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is set
		// there and no flags are passed on older versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			pendingIntentFlags = PendingIntent.FLAG_IMMUTABLE;
		}
		
		notification = new NotificationCompat.Builder(context, "notification channel")
			.setContentTitle(title)
			.setContentText(message)
			.setNumber(notificationCount)
			.setSmallIcon(iconId)
			.setLargeIcon(largeIcon)
			.setWhen(System.currentTimeMillis())
			.setContentIntent(PendingIntent.getActivity(context, 0, intent, pendingIntentFlags))
			.setAutoCancel(true)
			.setStyle(inboxStyle)
			.build();
		
		// Register the Notification with Notification manager
		manager.notify(notificationTag, notificationId, notification);
	}

	/**
	 * For each notification id, every message text shown so far, in arrival order.
	 */
	private static final HashMap<Integer, Vector<String>> pendingMessages = new HashMap<Integer, Vector<String>>();

	/**
	 * The system identifies a notification by tag plus id, so the same id under the startup and
	 * background tags gives two separate notifications.
	 */
	private static final String c2dmNotificationStartupTag = "c2dm-notification-startup-tag";
	private static final String c2dmNotificationBackgroundTag = "c2dm-notification-background-tag";
	
	// Keeps track of how many notifications there are for each notification id.
	// The pair stores the count and the tag.
	private static final HashMap<Integer, Pair<Integer, String>> notificationsById = new HashMap<Integer, Pair<Integer, String>>();

	// Intents received while the app is starting up or running in the background.
	private static final List<Intent> startupIntents = new ArrayList<Intent>();
	private static final List<Intent> backgroundIntents = new ArrayList<Intent>();

	/**
	 * The tap action is the package launch intent, and the icon comes from the first activity that
	 * intent resolves to. Any failure, such as no launch activity, is caught and the notification
	 * is skipped.
	 */
	protected void showOsNotification(Context context, String message, int notificationId, String notificationTag) {
		try {
			String packageName = context.getPackageName();
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
			String title = context.getPackageManager().getApplicationLabel(info).toString();
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);

			PackageManager packageManager = context.getPackageManager();
			List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
			ResolveInfo ri = list.get(0);
			int iconId = ri.getIconResource();

			generateNotification(context, iconId, title, message, intent, notificationId, notificationTag);
		} catch (Exception e) {
			logError("Failed to generate OS notification: " + e);
		}
	}

	/**
	 * Hook for subclasses to filter messages; here every message is handled.
	 */
	protected boolean shouldHandleMessage(Context context, Intent data) {
		return true;
	}

	@Override public void onReceive(Context context, Intent data) {
		logDebug("onReceive() - " + data.getAction());
		String action = data.getAction();

		if (action.equals("com.google.android.c2dm.intent.REGISTRATION"))
			handleRegistration(context, data);
		else if (action.equals("com.google.android.c2dm.intent.RECEIVE"))
			handleMessage(context, data);
		else {
			logError("Unexpected action: " + action);
		}
	}

	/**
	 * These are implemented in native code; both handlers catch the UnsatisfiedLinkError thrown
	 * when no implementation is linked.
	 */
	private static native void NativeOnRegistered(String registration);
	private static native void NativeOnUnregistered();
	private static native void NativeOnRegistrationError(String error);
	private static native void NativeOnMessage(Intent data, String message);

	public static C2DMReceiver instance;
}
