/*
 * Opens the game preferences from the menu's PLAY and checks that the choices made there start the
 * matching game and are stored. The helpers rely on tree order. The first four ColorButtons pick
 * the user count and the last four the start colour, and those between are the bot buttons on
 * show.
 */
package app.ludo

import app.ludo.Ludo.all
import app.screens.PreferencesDialog
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import game.dice.ColorButton
import model.GameSpeed
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import screens.GameState

class PreferencesTest {
  private fun open(): Pair<MainGame, PreferencesDialog> {
    val g = Ludo.start()
    Ludo.tap(g.menuScreen.stage.root.all<TextButton>().first { it.text.toString() == "PLAY" })
    val d = g.menuScreen.settingsDialog
    assertSame(g.menuScreen.stage, d.stage)
    return g to d
  }

  /** In tree order the dialog holds 4 user buttons, the bot buttons on show, then 4 start colours. */
  private fun buttons(d: PreferencesDialog) = d.all<ColorButton>()
  private fun bots(d: PreferencesDialog) = buttons(d).let { it.subList(4, it.size - 4) }
  /**
   * The button's place in its ButtonGroup, found by identity, which stays fixed while some bot
   * buttons are hidden.
   */
  private fun ColorButton.index() = buttonGroup.buttons.indexOf(this, true)

  /** A new user picks 1 user, 2 bots, 3 tokens, the second speed, start colour 2, then PLAY. */
  @Test
  @Suppress("UNCHECKED_CAST")
  fun newUserChoosesAGameThatStartsAndIsKept() {
    val (g, d) = open()
    Ludo.tap(buttons(d)[0])
    Ludo.tap(bots(d).first { it.index() == 2 })
    // Tree order puts the token box before the speed box.
    val (tokens, speed) = d.all<SelectBox<*>>()
    (tokens as SelectBox<Int>).selected = 3
    speed.selectedIndex = 1
    // size - 4 is the first start colour button, so + 2 picks colour index 2.
    Ludo.tap(buttons(d).let { it[it.size - 4 + 2] })
    Ludo.tap(d.buttonTable.all<TextButton>().first { it.text.toString() == "PLAY" })

    assertSame(g.gameScreen, g.screenHost.screen)
    assertEquals(listOf("USER 1", "BOT 2", "BOT 3"), GameState.slots.map { it.label.text.toString() })
    assertEquals(listOf(3, 3, 3), GameState.pieces.map { it.tokens.size })
    assertTrue(GameState.pieces.all { p -> p.tokens.all { it.moveSpeed == GameSpeed.values()[1].delay() } })
    assertEquals(2, GameState.pieces[0].seat.colorIndex)
    val kept = Prefs()
    // A fresh Prefs reads the stored values back: three tokens, speed 1, colour 2.
    assertEquals(listOf(3, 1, 2), listOf(kept.token, kept.speed, kept.startColor))
  }

  /** Bot buttons on show for 1..4 users, the one checked, and the bot count that goes with it. */
  @Test
  fun botChoicesFollowTheUserCount() {
    val (_, d) = open()
    // Seats never exceed four: 2 users are offered 0 to 2 bots. A single user is offered no zero
    // and gets bot 1 checked; more users get 0.
    val shown = listOf(listOf(1, 2, 3), listOf(0, 1, 2), listOf(0, 1), listOf(0))
    for (userIndex in 0..3) {
      d.updateBotButtons(userIndex)
      val checked = if (userIndex == 0) 1 else 0
      assertEquals(shown[userIndex], bots(d).map { it.index() })
      assertEquals(listOf(checked), bots(d).filter { it.isChecked }.map { it.index() })
      assertEquals(checked, GameConfig.botCount)
    }
  }

}
