/*
 * Leave-game prompt on BaseDialog with two fixed-size buttons; LEAVE switches to the menu screen.
 */
package app.screens

import app.ludo.MainGame
import dialog.Callback

/** Asks whether to leave the game in play: leave goes to the menu, stay closes the dialog. */
class ConfirmationDialog(main: MainGame) : BaseDialog(main) {
    init {
        text("LEAVE THIS GAME?")
        buttonTable.defaults().width(150f).height(rowHeight()).pad(10f)
        button("LEAVE", Callback { main.setScreen(main.menuScreen) })
        // The empty callback still closes the prompt, since Dialog hides itself after result.
        button("STAY", Callback {})
    }
}
