/*
 * Each platform gives one implementation. BaseGame delegates to it, so game code calls these
 * members straight on the game.
 */
package engine

import ads.AdSize

/**
 * What the game asks of the platform it runs on: ads, sharing, the store page and analytics.
 */
interface PlatformServices {
  fun isAdReady(size: AdSize): Boolean
  fun showInterstitial(force: Boolean, size: AdSize)
  fun hideAll()
  fun share()
  fun showMore()
  fun track(values: MutableMap<String, Int>, flag: Boolean)
  fun save(values: MutableMap<String, Int>)
  fun trackEvent(name: String)
  fun logEvent(name: String)
  fun putString(key: String, value: String)
}
