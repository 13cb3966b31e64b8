/*
 * Follows the program from creation to the menu. It checks the menu's buttons, the platform calls
 * behind SHARE and MORE, and how Escape is handled on the menu and in the preferences dialog.
 */
package app.ludo

import app.ludo.Ludo.all
import app.screens.LoadingScreen
import com.badlogic.gdx.Input
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import dialogs.ExitDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.mockito.Mockito

class StartTest {
  /** Create, the loading screen, the assets, the menu; Escape there asks to quit. */
  @Test
  fun startsThroughLoadingToTheMenuAndEscapeAsksToQuit() {
    // The spy keeps the real desktop behaviour while recording the share() and showMore() calls.
    val services = Mockito.spy(DesktopPlatformServices())
    val g = Ludo.start(services)
    assertTrue(Ludo.seen.first() is LoadingScreen)
    assertSame(g.menuScreen, Ludo.seen.last())
    val menu = g.menuScreen
    val buttons = menu.stage.root.all<TextButton>().associateBy { it.text.toString() }
    // associateBy keeps insertion order, so the keys follow the buttons' tree order.
    assertEquals(listOf("PLAY", "SETTINGS", "SHARE", "MORE"), buttons.keys.toList())
    Ludo.tap(buttons["SHARE"]!!)
    Ludo.tap(buttons["MORE"]!!)
    Mockito.verify(services).share()
    Mockito.verify(services).showMore()
    // The sounds queued once the game has started keep loading frame by frame.
    repeat(300) { if (!SoundEffect.values().all { g.assets.assetManager.isLoaded(it.path) }) { Thread.sleep(2); Ludo.frames(g, 0.04f) } }
    // Fails if sounds are still loading after 300 rounds of a 2 ms sleep and one frame.
    assertTrue(SoundEffect.values().all { g.assets.assetManager.isLoaded(it.path) })
    // keyDown returns true only when some listener handled the key.
    assertTrue(menu.stage.keyDown(Input.Keys.ESCAPE))
    assertEquals(1, menu.stage.root.all<ExitDialog>().size)
  }

  /** Escape closes the preferences dialog, and the menu's buttons answer again. */
  @Test
  fun escapeClosesThePreferencesAndTheMenuAnswersAgain() {
    val g = Ludo.start()
    val buttons = g.menuScreen.stage.root.all<TextButton>().associateBy { it.text.toString() }
    Ludo.tap(buttons["PLAY"]!!)
    g.menuScreen.stage.keyDown(Input.Keys.ESCAPE)
    // A second of frames lets the dialog finish closing before its stage is checked.
    Ludo.frames(g, 1f)
    assertEquals(null, g.menuScreen.settingsDialog.stage)
    Ludo.tap(buttons["SETTINGS"]!!)
    assertSame(g.settingsScreen, g.screenHost.screen)
  }
}
