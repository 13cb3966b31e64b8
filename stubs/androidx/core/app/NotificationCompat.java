// Stand-in for androidx's NotificationCompat: hands on to android.app.Notification.Builder and Notification.InboxStyle; only the members this project calls.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

public class NotificationCompat {
    public static class Builder {
        private final Notification.Builder builder;

        // The channel id is used on API 26 and later, where the framework knows channels.
        public Builder(Context context, String channelId) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                builder = new Notification.Builder(context, channelId);
            else
                builder = new Notification.Builder(context);
        }

        public Builder setContentTitle(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public Builder setNumber(int number) {
            builder.setNumber(number);
            return this;
        }

        public Builder setSmallIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public Builder setLargeIcon(Bitmap icon) {
            builder.setLargeIcon(icon);
            return this;
        }

        public Builder setWhen(long when) {
            builder.setWhen(when);
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        // Callers check for API 26 themselves.
        public Builder setChannelId(String channelId) {
            // Unlike androidx, whose setChannelId just stores the id, this stub calls the
            // framework method added in API 26.
            builder.setChannelId(channelId);
            return this;
        }

        public Builder setStyle(InboxStyle style) {
            builder.setStyle(style.style);
            return this;
        }

        public Notification build() {
            return builder.build();
        }
    }

    public static class InboxStyle {
        private final Notification.InboxStyle style = new Notification.InboxStyle();

        /**
         * Returns nothing here, while androidx's setBigContentTitle and addLine return the style
         * for chaining.
         */
        public void setBigContentTitle(CharSequence title) {
            style.setBigContentTitle(title);
        }

        public void addLine(CharSequence line) {
            style.addLine(line);
        }
    }
}
