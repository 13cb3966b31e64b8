/*
 * Reaches the system NotificationManager through the activity stored in AppState and removes one
 * posted notification by id.
 */
package notifications;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationCanceller {
    // Cancels the untagged notification with this id; called only in the foreground, when host is set.
    public static void cancelNotification(int id) {
        NotificationManager manager = (NotificationManager) AppState.get().host.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(id);
    }
}
