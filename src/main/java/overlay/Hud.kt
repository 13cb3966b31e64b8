package overlay

import app.ludo.MainGame
import com.badlogic.gdx.scenes.scene2d.Group

/** A group that a screen places above its board. */
class Hud(val main: MainGame) : Group()
