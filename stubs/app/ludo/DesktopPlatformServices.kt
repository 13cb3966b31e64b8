// Stand-in for the ad, analytics, share and store services on the desktop, where there are none:
// no ad is ever ready, and every other call is logged with its arguments.
package app.ludo

import ads.AdSize
import com.badlogic.gdx.Gdx
import common.AppInfo
import engine.PlatformServices

class DesktopPlatformServices : PlatformServices {
  private fun log(message: String) = Gdx.app.log("PlatformServices", message)

  override fun isAdReady(size: AdSize) = false
  override fun showInterstitial(force: Boolean, size: AdSize) = log("showInterstitial $force $size")
  override fun hideAll() = log("hideAll")
  override fun share() = log("share ${AppInfo.getAppName()}")
  override fun showMore() = log("showMore")
  override fun track(values: MutableMap<String, Int>, flag: Boolean) = log("track $values $flag")
  override fun save(values: MutableMap<String, Int>) = log("save $values")
  override fun trackEvent(name: String) = log("trackEvent $name")
  override fun logEvent(name: String) = log("logEvent $name")
  override fun putString(key: String, value: String) = log("putString $key=$value")
}
