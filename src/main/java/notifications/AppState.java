/*
 * One shared holder of Android app state: the launcher writes the host activity and the background
 * flag, and NotificationCanceller reads host.
 */
package notifications;

import android.app.Activity;

public class AppState {
    /**
     * Created eagerly when the class loads, so get() returns the same instance every time.
     */
    private static final AppState instance = new AppState();

    public static AppState get() {
        return instance;
    }

    // The foreground activity; null until the launcher sets it.
    public Activity host;

    private boolean inBackground;

    // -1 while no icon resource is set.
    private int iconResource = -1;

    public boolean isInBackground() {
        return inBackground;
    }

    // Called by the launcher on pause and resume.
    public void setInBackground(boolean inBackground) {
        this.inBackground = inBackground;
    }

    public int getIconResource() {
        return iconResource;
    }
}
