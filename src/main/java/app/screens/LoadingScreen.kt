/*
 * Each frame it turns the asset manager's progress into a percentage, shows it in a centred label
 * and draws it on black through its own stage.
 */
package app.screens

import app.ludo.MainGame
import com.badlogic.gdx.ScreenAdapter
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Skin
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.utils.ScreenUtils
import com.badlogic.gdx.utils.viewport.ExtendViewport

/** Shows how far the asset manager has got while the game's assets load. */
class LoadingScreen(private val main: MainGame, skin: Skin) : ScreenAdapter() {
  /**
   * The same 480x854 minimum world as BaseScreen, extended to fill the window.
   */
  private val stage = Stage(ExtendViewport(480f, 854f))
  private val label = Label("", skin)

  init {
    stage.addActor(Table().apply {
      setFillParent(true)
      add(label)
    })
  }

  override fun resize(width: Int, height: Int) {
    stage.viewport.update(width, height, true)
  }

  override fun render(delta: Float) {
    // Progress runs from 0 to 1, so 0.456 becomes 45.6 and toInt truncates it to LOADING 45%.
    label.setText("LOADING ${(main.loadedAssets.assetManager.progress * 100).toInt()}%")
    ScreenUtils.clear(0f, 0f, 0f, 1f)
    stage.act(delta)
    stage.draw()
  }

  override fun hide() {
    stage.dispose()
  }
}
