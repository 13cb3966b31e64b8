/*
 * For Android, share and showMore launch Intents that point at this package's Google Play page,
 * and isAdReady always answers false. showInterstitial and hideAll show nothing, and the analytics
 * and storage calls only write their arguments to the log under the PlatformServices tag.
 */
package app.ludo

import ads.AdSize
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Log
import common.AppInfo
import engine.PlatformServices

/** Android's services: share and the store page by Intent, no ads, analytics to the log. */
class AndroidPlatformServices(private val activity: Activity) : PlatformServices {
  /**
   * Recomputed from the package name on each read, e.g. package app.ludo gives a link ending in
   * details?id=app.ludo.
   */
  private val storePage get() = "https://play.google.com/store/apps/details?id=${activity.packageName}"

  private fun log(message: String) {
    Log.i("PlatformServices", message)
  }

  override fun isAdReady(size: AdSize) = false
  override fun showInterstitial(force: Boolean, size: AdSize) = log("showInterstitial $force $size")
  override fun hideAll() = log("hideAll")

  override fun share() {
    // The shared text is the app name, a space and the store link. The chooser, titled with the
    // app name, lets the user pick the receiving app.
    val send = Intent(Intent.ACTION_SEND).setType("text/plain")
      .putExtra(Intent.EXTRA_TEXT, "${AppInfo.getAppName()} $storePage")
    activity.startActivity(Intent.createChooser(send, AppInfo.getAppName()))
  }

  override fun showMore() {
    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(storePage)))
  }

  override fun track(values: MutableMap<String, Int>, flag: Boolean) = log("track $values $flag")
  override fun save(values: MutableMap<String, Int>) = log("save $values")
  override fun trackEvent(name: String) = log("trackEvent $name")
  override fun logEvent(name: String) = log("logEvent $name")
  override fun putString(key: String, value: String) = log("putString $key=$value")
}
