/*
 * Hosts MainGame's screenHost in libGDX's Android backend, stores the activity as AppState's host,
 * starts the ad networks and creates the notification channel, all in onCreate. Resume and pause
 * then flip AppState's background flag and pass the lifecycle on to AdConsentManager.
 */
package app.ludo

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import android.os.Bundle
import com.badlogic.gdx.backends.android.AndroidApplication
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration
import notifications.AppState

/** The Android start: the game in libGDX's Android host, with the ad networks and notifications' state. */
class AndroidLauncher : AndroidApplication() {
  private val adConsentManager = AdConsentManager()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    initialize(MainGame(AndroidPlatformServices(this)).screenHost, AndroidApplicationConfiguration())
    AppState.get().host = this
    adConsentManager.initialize(this)
    // The notification receivers post on this channel; from Android 8 on, a channel must exist first.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
      (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
        NotificationChannel("notification channel", "notification channel", NotificationManager.IMPORTANCE_DEFAULT))
  }

  override fun onResume() {
    super.onResume()
    AppState.get().setInBackground(false)
    adConsentManager.onResume(this)
  }

  /**
   * onPause updates the state before calling super.onPause. onResume does the reverse and calls
   * super first.
   */
  override fun onPause() {
    AppState.get().setInBackground(true)
    adConsentManager.onPause(this)
    super.onPause()
  }
}
