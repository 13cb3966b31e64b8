/*
 * Quit prompt on BaseDialog; both buttons play the click sound, then QUIT asks libGDX to exit the
 * application.
 */
package dialogs

import app.ludo.MainGame
import app.screens.BaseDialog
import com.badlogic.gdx.Gdx
import dialog.Callback

/** Asks whether to quit: quit ends the program, stay closes the dialog. */
class ExitDialog(main: MainGame) : BaseDialog(main) {
    init {
        text("QUIT THE GAME?")
        buttonTable.defaults().width(150f).height(rowHeight()).pad(10f)
        button("QUIT", Callback { Gdx.app.exit() })
        button("STAY", Callback {})
    }
}
