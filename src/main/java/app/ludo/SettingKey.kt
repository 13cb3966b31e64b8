/*
 * Each setting is paired with its key string; AMBIENCE is the only one.
 */
package app.ludo

enum class SettingKey(val key: String) {
  AMBIENCE("ambience")
}
