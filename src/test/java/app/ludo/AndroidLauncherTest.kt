/*
 * Robolectric test of the Android start: it creates and resumes AndroidLauncher and checks
 * AppState, the ad networks' recorded state, the notification channel, test devices and launch
 * intent. It then checks the Intents from AndroidPlatformServices and the pause. Gdx.app and
 * AppState are process-wide, so restore puts them back after each test.
 */
package app.ludo

import android.app.NotificationManager
import android.content.Intent
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.badlogic.gdx.Gdx
import com.google.ads.mediation.adcolony.AdColonyMediationAdapter
import com.ironsource.mediationsdk.IronSource
import com.unity3d.ads.metadata.MetaData
import notifications.AppState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Properties

@RunWith(RobolectricTestRunner::class)
class AndroidLauncherTest {
  /**
   * Read when the test instance is built, before the launcher's initialize replaces Gdx.app.
   */
  private val previousApp = Gdx.app

  @After
  fun restore() {
    Gdx.app = previousApp
    AppState.get().host = null
    AppState.get().setInBackground(false)
  }

  /** The stand-ins' kept consent values; their fields are package-private, so read by reflection. */
  private fun kept(): List<Any?> {
    fun field(owner: Class<*>, name: String, of: Any? = null) =
      owner.getDeclaredField(name).apply { isAccessible = true }.get(of).let { if (it is Map<*, *>) HashMap(it) else it }
    val options = AdColonyMediationAdapter.getAppOptions()
    return listOf(
      field(AppLovinPrivacySettings::class.java, "hasUserConsent"),
      field(AppLovinPrivacySettings::class.java, "isAgeRestrictedUser"),
      field(IronSource::class.java, "consent"),
      field(MetaData::class.java, "committed"),
      field(options.javaClass, "consentString", options),
      field(options.javaClass, "consentRequired", options)
    )
  }

  @Test
  fun launcherStartsTheGameWithAdNetworksAndAppState() {
    // Starts in the background, so the assertFalse below shows that onResume cleared the flag.
    AppState.get().setInBackground(true)
    val controller = Robolectric.buildActivity(AndroidLauncher::class.java).create().resume()
    val activity = controller.get()

    assertSame(activity, AppState.get().host)
    assertSame(activity, IronSource.resumedActivity)
    assertFalse(AppState.get().isInBackground)
    assertNotNull(activity.getSystemService(NotificationManager::class.java)!!.getNotificationChannel("notification channel"))

    val settings = Properties().apply { AndroidLauncherTest::class.java.getResourceAsStream("/test_devices.properties")!!.use { load(it) } }
    // The Android entry of the file, split on commas and trimmed in order, must match AppLovin's
    // test device ids.
    assertEquals(settings.getProperty("Android").split(',').map { it.trim() },
      AppLovinSdk.getInstance(activity).settings.testDeviceAdvertisingIds)

    val launch = activity.packageManager.getLaunchIntentForPackage(activity.packageName)!!
    assertEquals(AndroidLauncher::class.java.name, launch.component!!.className)

    // GDPR on with age 10 must set every network's consent and age-restriction value, e.g.
    // AdColony's consent string "1".
    AdConsentManager().applyConsent(true, 10, activity)
    assertEquals(listOf(true, true, true, mapOf("gdpr.consent" to true), "1", true), kept())

    val services = AndroidPlatformServices(activity)
    services.showMore()
    val store = shadowOf(activity).nextStartedActivity
    assertEquals(Intent.ACTION_VIEW, store.action)
    assertEquals("https://play.google.com/store/apps/details?id=app.ludo", store.dataString)
    services.share()
    val chooser = shadowOf(activity).nextStartedActivity
    assertEquals(Intent.ACTION_CHOOSER, chooser.action)
    // The chooser carries the SEND intent as EXTRA_INTENT; the untyped getParcelableExtra is
    // deprecated, hence the suppression.
    @Suppress("DEPRECATION")
    assertEquals(Intent.ACTION_SEND, (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.action)

    // Pausing must mark AppState as in the background and hand the activity to IronSource's pause
    // hook.
    controller.pause()
    assertSame(activity, IronSource.pausedActivity)
    assertTrue(AppState.get().isInBackground)
  }
}
