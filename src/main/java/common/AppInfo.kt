/*
 * The fixed app name and version, used for titles, share text and About.
 */
package common

object AppInfo {
  fun getAppName() = "Ludo"
  fun getVersion() = "1.0"
}
