/*
 * E.g. FAST, at 0.08 seconds per step, moves 12.5 steps per second.
 */
package model

/** Token speeds offered in the preferences; delay() is the seconds per step. Index 0 is the default. */
enum class GameSpeed(private val delay: Float) {
  NORMAL(0.15f),
  FAST(0.08f),
  SLOW(0.25f);

  fun delay() = delay
}
