/*
 * Passes every PlatformServices call on to the platform object it is given, and holds what all
 * screens share: loaders, the dialog host, the icon factory and a colour-holding actor. The inner
 * Game drives start-up and rendering. setScreen, playSound and setInputEnabled let screens act
 * through the game.
 */
package engine

import app.ludo.MessageKey
import app.ludo.SoundEffect
import com.badlogic.gdx.Game
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Input
import com.badlogic.gdx.Screen
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Touchable
import screens.BaseScreen

/**
 * The game's frame. It is not itself the libGDX listener: it hands libGDX [screenHost], which runs
 * createPrefs, createAssets and load at start, then, once the asset manager has finished,
 * assets.create(), resume() and create(); dispose() runs at exit.
 */
abstract class BaseGame(platformServices: PlatformServices) : PlatformServices by platformServices {
  lateinit var loadedAssets: BaseAssets
  lateinit var resourceLoader: ResourceLoader
  /**
   * Set on the first frame the asset manager reports everything loaded, so the start sequence runs
   * once.
   */
  private var started = false

  /** Holds the tint colour that the game sets. */
  val screenTint = Actor()
  val dialogHost = DialogHost()
  val nativeIconManager = NativeIconManager()

  val screenHost = object : Game() {
    override fun create() {
      createPrefs()
      loadedAssets = createAssets()
      // Built from the assets' manager, so it exists only after createAssets. Because
      // resourceLoader is lateinit, calling playSound before this line throws.
      resourceLoader = ResourceLoader(loadedAssets.assetManager)
      load()
    }

    override fun render() {
      // Keeps loading whatever is queued, the sounds too; the game starts once the first batch is
      // done.
      if (loadedAssets.assetManager.update() && !started) {
        started = true
        loadedAssets.create()
        // Qualified with this@BaseGame so that the game's own resume and create run, not Game's
        // methods of the same names.
        this@BaseGame.resume()
        this@BaseGame.create()
      }
      // Runs after the start check, so a screen set in create() renders on the same frame.
      super.render()
    }

    override fun dispose() {
      super.dispose()
      this@BaseGame.dispose()
    }
  }

  abstract val turnColor: Color

  abstract fun createPrefs(): BasePrefs
  abstract fun createAssets(): BaseAssets
  abstract fun load()
  abstract fun create()
  abstract fun dispose()

  /** Runs once loading has finished, before create(): Back reaches the screens from then on. */
  open fun resume() {
    Gdx.input.setCatchKey(Input.Keys.BACK, true)
  }

  fun setScreen(screen: Screen) {
    screenHost.setScreen(screen)
  }

  fun playSound(effect: SoundEffect) {
    resourceLoader.play(effect.path)
  }

  fun text(key: MessageKey) = key.text

  /** Whether the current screen's own widgets take touches; dialogs on its stage stay usable. */
  fun setInputEnabled(enabled: Boolean) {
    (screenHost.screen as? BaseScreen)?.table?.touchable = if (enabled) Touchable.childrenOnly else Touchable.disabled
  }
}
