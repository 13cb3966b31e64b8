/*
 * Does all its work in the constructor. It gets the NotificationManager from the given context,
 * makes sure the channel exists, then builds and posts one notification.
 */
package notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class NotificationPoster {
    private static final String channelId = "notification channel";

    // One fixed id: a newer notification replaces the one shown before instead of stacking up.
    private static final int notificationId = 0;

    /**
     * Posts a notification with this title and text on the "notification channel" channel,
     * creating the channel first on API 26 and later.
     */
    public NotificationPoster(Context context, String title, String message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists leaves the existing channel in place, so
            // repeating this on each post changes nothing. The launcher creates the same channel.
            manager.createNotificationChannel(new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT));
        }

        manager.notify(notificationId, new NotificationCompat.Builder(context, channelId)
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(context.getApplicationInfo().icon)
                .build());
    }
}
