/*
 * Passes one consent flag and a user age to several ad mediation SDKs, and relays activity pause
 * and resume to IronSource. applyConsent calls the per-network helpers in turn, and initialize
 * only registers test device ids with AppLovin.
 */
package app.ludo

import ads.AdNetworkCallbacks
import android.app.Activity
import com.applovin.sdk.AppLovinPrivacySettings
import com.badlogic.gdx.Gdx
import com.applovin.sdk.AppLovinSdk
import com.google.ads.mediation.adcolony.AdColonyMediationAdapter
import com.ironsource.mediationsdk.IronSource
import com.unity3d.ads.metadata.MetaData
import devices.TestDevices

class AdConsentManager : AdNetworkCallbacks {
  /**
   * This is fixed at false, so applyConsent always goes on to call every helper.
   */
  private val skipConsent: Boolean = false

  override fun initialize(activity: Activity) {
    val sdk = AppLovinSdk.getInstance(activity)
    // Test ids are picked by the libGDX application type name, so Gdx.app must already exist when
    // initialize runs.
    sdk.settings.testDeviceAdvertisingIds = TestDevices.forPlatform(Gdx.app.type.name).toList()
  }

  override fun applyConsent(activateGdpr: Boolean, age: Int, activity: Activity) {
    if (skipConsent) return
    applyPlaceholderConsent(activateGdpr, age, activity)
    applyUnityConsent(activateGdpr, age, activity)
    applyAdColonyConsent(activateGdpr, age, activity)
    applyIronSourceConsent(activateGdpr, age, activity)
    applyVungleConsent(activateGdpr, age, activity)
    applyAppLovinConsent(activateGdpr, age, activity)
  }

  override fun onPause(activity: Activity) {
    IronSource.onPause(activity)
  }

  override fun onResume(activity: Activity) {
    IronSource.onResume(activity)
  }

  private fun applyPlaceholderConsent(activateGdpr: Boolean, age: Int, activity: Activity) {

  }

  private fun applyAdColonyConsent(activateGdpr: Boolean, age: Int, activity: Activity) {
    val options = AdColonyMediationAdapter.getAppOptions()
    // The flag becomes the string "1" or "0". GDPR is marked as required whatever the flag is.
    options.setGDPRConsentString(if (activateGdpr) "1" else "0")
    options.setGDPRRequired(true)
  }

  private fun applyIronSourceConsent(activateGdpr: Boolean, age: Int, activity: Activity) {
    IronSource.setConsent(activateGdpr)
  }

  private fun applyUnityConsent(activateGdpr: Boolean, age: Int, activity: Activity) {
    val data = MetaData(activity)
    // The value reaches Unity Ads only once commit is called.
    data["gdpr.consent"] = activateGdpr
    data.commit()
  }

  private fun applyVungleConsent(activateGdpr: Boolean, age: Int, activity: Activity) {
  }

  private fun applyAppLovinConsent(activateGdpr: Boolean, age: Int, activity: Activity) {
    AppLovinPrivacySettings.setHasUserConsent(activateGdpr, activity)
    // Only users under 18 are flagged. An adult age leaves any earlier flag untouched.
    if (age < 18) {
      AppLovinPrivacySettings.setIsAgeRestrictedUser(true, activity)
    }
  }
}
