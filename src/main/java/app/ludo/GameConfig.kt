/*
 * Shared, mutable match settings. @JvmStatic exposes each one to Java through static accessors.
 */
package app.ludo

abstract class GameConfig {
  companion object {
    @JvmStatic var userCount = 2
    @JvmStatic var botCount = 0
    @JvmStatic var startPlayers = 2
    @JvmStatic var animationDelay = 0.15f
    @JvmStatic var tokenCount = 4
  }
}
