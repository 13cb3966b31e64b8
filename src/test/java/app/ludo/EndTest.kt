/*
 * Plays games to their end through the Ludo helper and checks the result dialog's buttons and what
 * each one leads to. The win helper puts the first seat's single token on cell 25, seeds a six,
 * taps that seat's die and runs 3 seconds of frames. After that the move and the dialog have
 * finished. The CONTINUE tests skip play and call showResult and showDialog themselves. GameState
 * carries over between tests, so each test sets the seats and index it depends on.
 */
package app.ludo

import app.ludo.Ludo.all
import app.screens.ResultDialogState
import app.screens.GameEndDialog
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import model.PlayerColor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import screens.GameState

class EndTest {
  /**
   * Button labels in tree order, which is the order the assertions list them in.
   */
  private fun GameEndDialog.texts() = buttonTable.all<TextButton>().map { it.text.toString() }
  /**
   * Throws NoSuchElementException when no button has the label, which fails the test at once.
   */
  private fun GameEndDialog.pick(text: String) = buttonTable.all<TextButton>().first { it.text.toString() == text }

  /** The user's only token stands on its last track cell (THIRD's 25) and a six takes it home. */
  private fun win(g: MainGame): GameEndDialog {
    Ludo.out(GameState.pieces[0], 25)
    Ludo.face(5)
    Ludo.tap(GameState.slots[0].image)
    Ludo.frames(g, 3f)
    return g.gameScreen.resultDialog
  }

  /** In a two-seat game the last token home ends the game; REPLAY starts again, HOME goes to the menu. */
  @Test
  fun lastTokenHomeEndsTheGameThenReplayOrHome() {
    val g = Ludo.start()
    // One user, one bot and one token each, so the single token reaching home ends the whole game.
    Ludo.game(g, 1, 1, 1)
    var d = win(g)
    assertSame(g.gameScreen.stage, d.stage)
    assertEquals(listOf("HOME", "REPLAY"), d.texts())
    // The turn is held while the result is up: no seat may roll behind it.
    assertTrue(GameState.slots.none { it.active })

    Ludo.tap(d.pick("REPLAY"))
    assertSame(g.gameScreen, g.screenHost.screen)
    assertNull(g.gameScreen.resultDialog.stage)
    assertTrue(GameState.pieces.all { it.tokens.size == 1 && it.activeTokens.isEmpty() })
    // Replay gives each seat its one token back at home and hands the turn to seat 0.
    assertTrue(GameState.currentIndex == 0 && GameState.slots[0].active)

    d = win(g)
    Ludo.tap(d.pick("HOME"))
    assertSame(g.menuScreen, g.screenHost.screen)
  }

  /** More than two seats: the winner may leave and play goes on; while the result is up endTurn holds. */
  @Test
  fun continueRemovesTheWinnerAndWrapsTheTurn() {
    val g = Ludo.start()
    Ludo.game(g, 1, 2, 1)
    val d = g.gameScreen.resultDialog
    GameState.slots[0].active = false
    GameState.currentIndex = 2 // the last seat has just won
    d.showResult("BOT 3 WON", Pair(false, GameState.pieces[2].seat))
    g.gameScreen.showDialog(d)
    assertEquals(listOf("CONTINUE", "HOME", "RESTART"), d.texts())
    // From the last seat endTurn would move the turn on, but with the result up the index stays 2
    // and no seat becomes active.
    GameState.slots[2].roller.endTurn()
    assertEquals(2, GameState.currentIndex)
    assertTrue(GameState.slots.none { it.active })

    Ludo.tap(d.pick("CONTINUE"))
    Ludo.frames(g, 1f)
    assertNull(d.stage)
    assertFalse(ResultDialogState.isShown())
    assertEquals(listOf(PlayerColor.THIRD, PlayerColor.SECOND), GameState.pieces.map { it.seat })
    assertEquals(2, GameState.slots.size)
    // Worked: of three seats the winner at index 2 leaves, two remain, so the turn wraps from 2 to
    // 0 instead of pointing past the end.
    assertEquals(0, GameState.currentIndex)
    assertTrue(GameState.slots[0].active)
  }

  /** After CONTINUE the next seat is a bot: it rolls by itself as after any other turn. */
  @Test
  fun aBotNextAfterTheWinnerRollsByItself() {
    val g = Ludo.start()
    Ludo.game(g, 1, 2, 1)
    val d = g.gameScreen.resultDialog
    GameState.slots[0].active = false
    d.showResult("USER 1 WON", Pair(false, GameState.pieces[0].seat))
    g.gameScreen.showDialog(d)
    Ludo.tap(d.pick("CONTINUE"))
    assertTrue(GameState.slots[0].isBot && GameState.slots[0].active)
    Ludo.face(0)
    Ludo.frames(g, 2f)
    // Face 0 is a one, which brings no home token out, so the bot's turn passes; 2 seconds give it
    // 60 frames to roll and hand over to index 1.
    assertEquals("the bot after the winner never rolled", 1, GameState.currentIndex)
  }
}
