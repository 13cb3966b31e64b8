/*
 * Holds the game and a skin; it has no behaviour of its own.
 */
package share

import app.ludo.MainGame
import com.badlogic.gdx.scenes.scene2d.ui.Skin

class ShareHelper(val main: MainGame, val skin: Skin)
