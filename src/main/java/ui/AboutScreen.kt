/*
 * The labels and the back button are built once and added again to the cleared table on each
 * rebuildLayout. The button and the Back key both reach onBackPressed.
 */
package ui

import app.ludo.MainGame
import app.ludo.SoundEffect
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import common.AppInfo
import java.util.Locale
import screens.BaseScreen

/** The app's name and version; back returns to the settings. */
class AboutScreen(main: MainGame, isReplay: Boolean) : BaseScreen(main, isReplay) {
  private val nameLabel = Label(AppInfo.getAppName().uppercase(Locale.ENGLISH), main.assets.skin, "default-big")
  private val versionLabel = Label("VERSION " + AppInfo.getVersion(), main.assets.skin)
  private val backButton = TextButton("BACK", main.assets.skin).apply {
    addListener(object : ClickListener() {
      override fun clicked(event: InputEvent?, x: Float, y: Float) {
        onBackPressed()
      }
    })
  }

  override fun rebuildLayout(width: Int, height: Int) {
    super.rebuildLayout(width, height)
    table.add(nameLabel).padBottom(20f).row()
    table.add(versionLabel).padBottom(60f).row()
    table.add(backButton).width(320f).height(buttonHeight)
  }

  /**
   * Replaces BaseScreen's return to the menu, and plays the click sound for the button and the key
   * alike.
   */
  override fun onBackPressed() {
    game.playSound(SoundEffect.CLICK)
    game.setScreen(game.settingsScreen)
  }
}
