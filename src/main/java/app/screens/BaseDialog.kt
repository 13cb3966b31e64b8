/*
 * Base for the game's dialogs in the loaded skin, with fixed button and row heights.
 */
package app.screens

import app.ludo.MainGame
import app.ludo.MessageKey
import app.ludo.SoundEffect
import com.badlogic.gdx.scenes.scene2d.ui.Dialog
import dialog.Callback

/** A dialog in the game's skin; a button added with a Callback runs it when clicked. */
open class BaseDialog(val main: MainGame, title: String = "") : Dialog(title, main.assets.skin) {
  fun text(key: MessageKey) = main.text(key)

  fun buttonHeight() = 60f

  fun rowHeight() = 50f

  /**
   * Plays the click sound first, then runs the Callback; each button's value must be a Callback or
   * this cast throws.
   */
  override fun result(value: Any?) {
    main.playSound(SoundEffect.CLICK)
    (value as Callback).call()
  }
}
