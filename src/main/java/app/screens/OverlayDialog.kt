package app.screens

import app.ludo.MainGame
import com.badlogic.gdx.scenes.scene2d.ui.Skin
import ui.BaseResultDialog

/** A result dialog in the default layout. */
class OverlayDialog(main: MainGame, skin: Skin) : BaseResultDialog(main, skin)
