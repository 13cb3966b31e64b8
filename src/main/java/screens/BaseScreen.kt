/*
 * Concrete screens fill table in rebuildLayout and may override onBackPressed. show resets the
 * stage and takes input, and resize updates the viewport and rebuilds. render draws the shared
 * background before the stage.
 */
package screens

import app.ludo.MainGame
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Input
import com.badlogic.gdx.ScreenAdapter
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.InputListener
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.ui.Dialog
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.utils.ScreenUtils
import com.badlogic.gdx.utils.viewport.ExtendViewport
import overlay.Hud

/**
 * A screen at least 480x854 (the world grows to fill the window) over the game's background. Its widgets sit in [table], which
 * [rebuildLayout] fills again on each resize; Back or Escape calls [onBackPressed].
 */
abstract class BaseScreen(val game: MainGame, val isReplay: Boolean) : ScreenAdapter() {
  val stage = Stage(ExtendViewport(480f, 854f))
  val table = Table()
  protected val hud = Hud(game)
  val buttonHeight = 60f

  private val backListener = object : InputListener() {
    override fun keyDown(event: InputEvent, keycode: Int): Boolean {
      // Other keys return false, which leaves them unhandled for other listeners.
      if (keycode != Input.Keys.BACK && keycode != Input.Keys.ESCAPE) return false
      onBackPressed()
      return true
    }
  }

  /** Starts from an empty stage each time; the table is filled by rebuildLayout, which follows. */
  override fun show() {
    stage.clear()
    table.clear()
    table.setFillParent(true)
    stage.addActor(table)
    // stage.clear() also drops the stage's listeners, so the back listener is added again on every
    // show.
    stage.addListener(backListener)
    Gdx.input.inputProcessor = stage
  }

  open fun rebuildLayout(width: Int, height: Int) {
    table.clear()
  }

  override fun resize(width: Int, height: Int) {
    stage.viewport.update(width, height, true)
    rebuildLayout(width, height)
  }

  override fun render(delta: Float) {
    ScreenUtils.clear(0f, 0f, 0f, 1f)
    // Applied before the background draws, so that its projection matches this screen's viewport.
    stage.viewport.apply()
    // The blend covers the whole world, which ExtendViewport can make larger than 480x854 on
    // either axis.
    game.background.draw(stage.camera.combined, stage.viewport.worldWidth, stage.viewport.worldHeight, delta)
    stage.act(delta)
    stage.draw()
  }

  open fun onBackPressed() {
    // This is the default back target; AboutScreen sends Back to the settings instead.
    game.setScreen(game.menuScreen)
  }

  fun showDialog(dialog: Dialog) {
    dialog.show(stage)
  }

  override fun dispose() {
    stage.dispose()
  }
}
