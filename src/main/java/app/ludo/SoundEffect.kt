/*
 * Each sound effect is paired with its asset path under sounds/.
 */
package app.ludo

enum class SoundEffect(val path: String) {
  CLICK("sounds/click.wav"),
  DICE("sounds/dice.wav"),
  TOUCH("sounds/touch.wav"),
  CUT("sounds/cut.wav"),
  FINAL("sounds/final.wav"),
  RIGHT("sounds/right.wav")
}
