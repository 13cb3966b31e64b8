/*
 * Starts libGDX without a window once, when the object is first used. It gives the tests the steps
 * a player takes: start the program, set up a game, fix the next die face, tap an actor and run
 * frames. Every frame is a screenHost.render() call made here or by a test, and the mocked
 * graphics count each one as 1/30 s. GameConfig, GameState and the "ludo" preferences outlive each
 * test, so start() resets the preferences and GameConfig every time.
 */
package app.ludo

import app.screens.ResultDialogState
import com.badlogic.gdx.Application
import com.badlogic.gdx.ApplicationAdapter
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Screen
import com.badlogic.gdx.backends.headless.HeadlessApplication
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.math.RandomXS128
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.utils.Layout
import engine.PlatformServices
import game.dice.PlayerPieces
import game.dice.Token
import org.mockito.Mockito
import org.mockito.stubbing.Answer
import screens.GameState
import screens.MenuScreen
import java.nio.IntBuffer

/** libGDX without a window, started once: GL mocked, a 480x854 screen, frames of 1/30 s; drives MainGame as the program does. */
object Ludo {
  init {
    // The backend's own listener is empty, so all program work happens in the render calls the
    // tests make.
    HeadlessApplication(object : ApplicationAdapter() {}, HeadlessApplicationConfiguration().apply { updatesPerSecond = -1 })
    Gdx.app.logLevel = Application.LOG_ERROR
    // Shaders must compile and link. Create calls return handle 1 rather than the failing 0, and
    // status queries write 1 into the caller's buffer for GL_COMPILE_STATUS or GL_LINK_STATUS.
    // Every other GL call gets Mockito's default, such as 0 or null.
    Gdx.gl20 = Mockito.mock(GL20::class.java, Answer { i ->
      when (i.method.name) {
        "glCreateShader", "glCreateProgram" -> 1
        "glGetShaderiv", "glGetProgramiv" -> (i.arguments[2] as IntBuffer)
          .put(0, if (i.arguments[1] == GL20.GL_COMPILE_STATUS || i.arguments[1] == GL20.GL_LINK_STATUS) 1 else 0).let { null }
        else -> Mockito.RETURNS_DEFAULTS.answer(i)
      }
    })
    Gdx.gl = Gdx.gl20
    Gdx.graphics = object : MockGraphics() {
      override fun getWidth() = 480
      override fun getHeight() = 854
      override fun getBackBufferWidth() = 480
      override fun getBackBufferHeight() = 854
      override fun getDeltaTime() = 1 / 30f
    }
  }

  /** The screens the last start() went through, in order. */
  val seen = mutableListOf<Screen>()

  /** A new user (or one with [stored] preferences) starts the program: screenHost.create(), then frames until the menu is up. */
  fun start(services: PlatformServices = DesktopPlatformServices(), stored: Map<String, Int> = emptyMap()): MainGame {
    // Wipes what an earlier test stored, then writes [stored] so the program reads it as a
    // returning user's settings.
    Gdx.app.getPreferences("ludo").apply { clear(); stored.forEach { (k, v) -> putInteger(k, v) }; flush() }
    GameConfig.userCount = 2; GameConfig.botCount = 0; GameConfig.startPlayers = 2
    GameConfig.animationDelay = 0.15f; GameConfig.tokenCount = 4
    val g = MainGame(services)
    seen.clear()
    g.screenHost.create()
    // Loading takes several frames; after 20 seconds without the menu the check fails and lists
    // the screens seen so far.
    val end = System.currentTimeMillis() + 20_000
    while (true) {
      g.screenHost.screen?.let { if (seen.lastOrNull() !== it) seen += it }
      if (g.screenHost.screen is MenuScreen) return g
      check(System.currentTimeMillis() < end) { "menu never shown; screens: $seen" }
      // The short sleep lets asset loading on its worker thread move on between frames.
      Thread.sleep(2)
      g.screenHost.render()
    }
  }

  /**
   * The frame count is truncated: 1f gives 30 frames, 0.1f gives 3 and 0.04f gives 1.
   */
  fun frames(g: MainGame, seconds: Float) = repeat((seconds * 30).toInt()) { g.screenHost.render() }

  /** A game as the preferences' PLAY starts it. */
  fun game(g: MainGame, users: Int, bots: Int, tokens: Int) {
    GameConfig.userCount = users; GameConfig.botCount = bots; GameConfig.tokenCount = tokens
    GameState.bonusPending = false
    g.setScreen(g.gameScreen)
  }

  /** Seeds MathUtils.random so the next roll shows [value] (0..5, a six is 5). */
  fun face(value: Int) {
    var s = 0L
    // Finds the first seed s whose fresh RandomXS128 draws [value] from nextInt(6). Reseeding
    // MathUtils.random with s makes its next nextInt(6) draw the same value.
    while (RandomXS128(s).nextInt(6) != value) s++
    MathUtils.random.setSeed(s)
  }

  /** The current seat taps its die, which shows [value]; frames run until a seat may roll again (or the result is up). */
  fun roll(g: MainGame, value: Int) {
    face(value)
    tap(GameState.slots[GameState.currentIndex].image)
    var n = 0
    // Gives up after 300 frames without failing, leaving the caller's assertions to report a roll
    // that never settled.
    while (GameState.slots.none { it.active } && !ResultDialogState.isShown() && n++ < 300) g.screenHost.render()
  }

  /** A touch down and up on the screen pixel over the actor's centre, once the layout is up to date as a frame would leave it. */
  fun tap(a: Actor) {
    // Lays out every Layout actor so the centre computed below matches what the next frame would
    // show.
    a.stage.root.all<Layout>().forEach { it.validate() }
    val p = a.stage.stageToScreenCoordinates(a.localToStageCoordinates(Vector2(a.width / 2, a.height / 2)))
    a.stage.touchDown(p.x.toInt(), p.y.toInt(), 0, 0)
    a.stage.touchUp(p.x.toInt(), p.y.toInt(), 0, 0)
  }

  /** Puts a seat's next home token on track cell [cell], where sendTokenOut would leave it. */
  fun out(p: PlayerPieces, cell: Int): Token = p.tokens.removeAt(0).also { t ->
    val c = GameState.cells[cell]
    p.activeTokens += t; t.leftStart = true; t.progress = cell
    // The token is a quarter taller than the cell and 10 units above its bottom, the same cell.y +
    // 10 that PlayTest checks.
    p.parent.addActor(t); t.setSize(c.width, c.height * 1.25f); t.setPosition(c.x, c.y + 10)
  }

  /**
   * Depth-first with each actor before its children, so the lists keep the stage's order.
   */
  fun Actor.tree(): List<Actor> = listOf(this) + ((this as? Group)?.children?.flatMap { it.tree() } ?: emptyList())
  inline fun <reified T> Actor.all(): List<T> = tree().filterIsInstance<T>()
}
