/*
 * Persists a few settings and counters. Each setter writes its key to the base preferences and
 * flushes straight away, then updates the field. init reloads every value through those same
 * setters, so startup rewrites each stored key and uses the defaults shown for keys not yet saved.
 */
package app.ludo

import engine.BasePrefs

class Prefs : BasePrefs() {
  var ambience = 0
    set(value) {
      preferences.putInteger(SettingKey.AMBIENCE.key, value)
      preferences.flush()
      field = value
    }

  var gamesPlayed = 0
    set(value) {
      preferences.putInteger("gamePlayed", value)
      preferences.flush()
      field = value
    }

  var gamesWon = 0
    set(value) {
      preferences.putInteger("gameWon", value)
      preferences.flush()
      field = value
    }

  var token = 0
    set(value) {
      preferences.putInteger("token", value)
      preferences.flush()
      field = value
    }

  var speed = 0
    set(value) {
      preferences.putInteger("speed", value)
      preferences.flush()
      field = value
    }

  var startColor = 0
    set(value) {
      preferences.putInteger("startColor", value)
      preferences.flush()
      field = value
    }

  /**
   * The declared true is overwritten in init by the stored value, or by false when nothing is
   * stored.
   */
  private var cheatEnabled = true
    set(value) {
      preferences.putBoolean("cheat", value)
      preferences.flush()
      field = value
    }

  init {
    ambience = preferences.getInteger(SettingKey.AMBIENCE.key, 2)
    gamesPlayed = preferences.getInteger("gamePlayed", 0)
    gamesWon = preferences.getInteger("gameWon", 0)
    cheatEnabled = preferences.getBoolean("cheat", false)
    token = preferences.getInteger("token", 4)
    speed = preferences.getInteger("speed", 0)
    startColor = preferences.getInteger("startColor", 0)
  }

  /**
   * Only token, speed and start colour are reset. The counters and ambience keep their values.
   */
  fun resetDefaults() {
    token = 4
    speed = 0
    startColor = 0
  }
}
