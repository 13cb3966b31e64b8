package app.ludo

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
  }

  override fun onResume() {
    super.onResume()
    AppState.get().setInBackground(false)
    adConsentManager.onResume(this)
  }

  override fun onPause() {
    AppState.get().setInBackground(true)
    adConsentManager.onPause(this)
    super.onPause()
  }
}
