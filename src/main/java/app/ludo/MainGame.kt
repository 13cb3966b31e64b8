/*
 * Top-level game object that wires preferences, assets, the background, the HUD and the four main
 * screens into the base game. createAssets and createPrefs store what they build, and turnColor
 * reads both. create reads background, which only resume assigns. trackSettings and saveSettings
 * send the same settings map.
 */
package app.ludo

import app.screens.LayoutDialog
import app.screens.LoadingScreen
import app.screens.OverlayDialog
import com.badlogic.gdx.graphics.Color
import engine.BaseGame
import engine.PlatformServices
import overlay.Hud
import scenery.Background
import style.BackgroundMode
import ui.AboutScreen
import screens.BaseScreen
import screens.GameScreen
import screens.GameState
import screens.MenuScreen
import ui.SettingsScreen

class MainGame(platformServices: PlatformServices) : BaseGame(platformServices) {
  lateinit var prefs: Prefs
  lateinit var assets: GameAssets

  lateinit var gameScreen: GameScreen
  lateinit var settingsScreen: SettingsScreen
  lateinit var menuScreen: MenuScreen
  lateinit var aboutScreen: AboutScreen

  lateinit var background: Background

  private lateinit var hud: Hud
  private val screens: MutableList<BaseScreen> = ArrayList()

  /**
   * ambience indexes palette directly, so the Prefs default of 2 gives #1A5276. A stored value
   * outside 0 to 13 would throw.
   */
  override val turnColor: Color get() = assets.palette[prefs.ambience]

  override fun create() {
    // background is assigned in resume, so resume must have run before this line or reading the
    // lateinit throws.
    background.start()

    hud = Hud(this)

    gameScreen = GameScreen(this, true)
    settingsScreen = SettingsScreen(this, true)
    menuScreen = MenuScreen(this)
    aboutScreen = AboutScreen(this, true)

    setScreen(menuScreen)

    // Only the screens in this list are freed by dispose.
    screens.addAll(arrayOf(gameScreen, settingsScreen, menuScreen, aboutScreen))
  }

  override fun resume() {
    super.resume()
    screenTint.setColor(Color.WHITE)
    resourceLoader.enqueue(GameResources.all())
    // A new Background is built on every resume, replacing the previous one.
    background = Background(this)
  }

  override fun createAssets(): GameAssets {
    assets = GameAssets()
    return assets
  }

  override fun createPrefs(): Prefs {
    BackgroundMode.GRADIENT.setEnabled(true)
    prefs = Prefs()
    return prefs
  }

  override fun load() {
    setScreen(LoadingScreen(this, loadedAssets.skin))
  }

  override fun dispose() {
    // The !! throws if no skin has been loaded.
    val skin = loadedAssets.skin!!
    dialogHost.setDialogs(LayoutDialog(this, skin), OverlayDialog(this, skin))
    // Frees the screens' stages, then every loaded asset: the skin, textures and sounds.
    screens.forEach { it.dispose() }
    // The dialogs above are built while the skin is still alive, before this call frees it.
    loadedAssets.assetManager.dispose()
  }

  fun trackSettings() {
    // The user and bot counts come from GameConfig, while token, speed and start colour come from
    // the persisted Prefs.
    track(
        mutableMapOf(
            "user_count" to GameConfig.userCount,
            "bot_count" to GameConfig.botCount,
            "token_count" to prefs.token,
            "speed_index" to prefs.speed,
            "start_colour" to prefs.startColor
        ),
        GameState.pieces[GameState.currentIndex].isBot
    )
  }

  fun saveSettings() {
    save(
        mutableMapOf(
            "user_count" to GameConfig.userCount,
            "bot_count" to GameConfig.botCount,
            "token_count" to prefs.token,
            "speed_index" to prefs.speed,
            "start_colour" to prefs.startColor
        )
    )
  }
}
